/*
 * View contract that receives a country list, flagged as a refresh or not, and exposes its
 * activity.
 */
package app.pay.country;

import android.app.Activity;

import com.live.voice_room.bussness.pay.data.bean.CountryBean;

import java.util.List;

import app.ui.marker.Tagged;

public interface CountrySelectView extends Tagged {
    void showCountries(boolean isRefresh, List<CountryBean> list);

    Activity getActivity();
}
