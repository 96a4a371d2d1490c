package com.live.voice_room.util.badge;

import androidx.annotation.Keep;

/**
 * 角标
 * 注解：@Keep
 * 被注解修饰的类、方法、字段，必须保存，不能进行混淆
 * 起到作用：被@Keep注解进行修饰，那么在使用 proguard 混淆，就会被忽略
 */

@Keep
public class BadgeInit {
}
