package app.device

import androidx.lifecycle.MutableLiveData

/**
 * In-process event channels keyed by name: each key has one MutableLiveData that posters write
 * and lifecycle owners observe.
 */
class LiveEventBus private constructor() {

    private val channels = HashMap<String, MutableLiveData<Any?>>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun <T> with(key: String, type: Class<T>): MutableLiveData<T> =
        channels.getOrPut(key) { MutableLiveData() } as MutableLiveData<T>

    fun with(key: String): MutableLiveData<Any?> = with(key, Any::class.java) as MutableLiveData<Any?>

    fun <T> getChannel(key: String, type: Class<T>): MutableLiveData<T> = with(key, type)

    companion object {
        private val instance = LiveEventBus()

        @JvmStatic
        fun get(): LiveEventBus = instance

        @JvmStatic
        fun getInstance(): LiveEventBus = instance
    }
}
