/*
 * Canadian format: ten digits shown as XXX XXX XXXX, with spaces at indexes 3 and 7 and twelve
 * characters in total; checkPhone expects the spaces already removed.
 */
package com.privador.library.widget.phone.strategy;

import app.ui.widget.common.phone.strategy.PhoneStrategy;

import java.util.ArrayList;
import java.util.List;

public class CanadaPhoneStrategy implements PhoneStrategy {

    public static List<Integer> spaceIndexes = new ArrayList<Integer>() {{
        add(3);
        add(7);
    }};

    @Override
    public boolean checkPhone(String phone) {
        return  phone.matches("\\d{10}");
    }

    @Override
    public int getLength() {
        return 12;
    }

    @Override
    public List<Integer> getSpaceIndexes() {
        return spaceIndexes;
    }
}
