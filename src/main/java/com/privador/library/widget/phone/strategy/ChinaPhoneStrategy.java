/*
 * Chinese mobile format: eleven digits, a 1 and then 3 to 9, shown as XXX XXXX XXXX, with spaces
 * at 3 and 8 and thirteen characters in total.
 */
package com.privador.library.widget.phone.strategy;

import app.ui.widget.common.phone.strategy.PhoneStrategy;

import java.util.ArrayList;
import java.util.List;

public class ChinaPhoneStrategy implements PhoneStrategy {

    public static List<Integer> spaceIndexes = new ArrayList<Integer>() {{
        add(3);
        add(8);
    }};

    @Override
    public boolean checkPhone(String phone) {
        return   phone.matches("[1][3456789]\\d{9}");
    }

    @Override
    public int getLength() {
        return 13;
    }

    @Override
    public List<Integer> getSpaceIndexes() {
        return spaceIndexes;
    }
}
