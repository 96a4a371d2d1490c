/*
 * Maps area codes, with or without a leading plus, to phone strategies; any other area, the empty
 * string included, gets the China strategy stored under 86.
 */
package com.privador.library.widget.phone.strategy;

import app.ui.widget.common.phone.strategy.PhoneStrategy;

import java.util.HashMap;
import java.util.Map;

public class PhoneStrategyFactory {

   public static Map<String, PhoneStrategy> strategies = new HashMap<String, PhoneStrategy>() {{
        put("86", new ChinaPhoneStrategy());
        put("+86", new ChinaPhoneStrategy());

        put("1", new CanadaPhoneStrategy());
        put("+1", new CanadaPhoneStrategy());
    }};

    public static PhoneStrategy getStrategy(String area) {
        return strategies.containsKey(area) ? strategies.get(area) : strategies.get("86");
    }
}
