package app.ui.widget.common.phone.strategy;

import java.util.List;

/**
 * 手机号规则（按国家/地区区号）
 */
public interface PhoneStrategy {

    /**
     * 校验号码（不含空格）
     */
    boolean checkPhone(String phone);

    /**
     * 输入框最大长度（含空格）
     */
    int getLength();

    /**
     * 需要插入空格的位置
     */
    List<Integer> getSpaceIndexes();
}
