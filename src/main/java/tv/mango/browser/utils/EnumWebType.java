/*
 * Maps the web type codes "1", "2", "3", "4" and "99" to enum constants; findTypeByValues does the
 * reverse lookup.
 */
package tv.mango.browser.utils;

import android.text.TextUtils;

public enum EnumWebType {

    TYPE_HOT("1"), TYPE_PORN("2"), TYPE_INPUTADDRESS("3"), TYPE_SECOND_TRAN("4"), TYPE_OTHER("99");
    private String value;

    private EnumWebType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Changes the code of a shared constant for the whole process, which changes what
     * findTypeByValues matches.
     */
    public void setValue(String values) {
        this.value = values;
    }

    //根据value的值，返回对应的枚举类型
    public static EnumWebType findTypeByValues(String values){
        // Null, empty and unknown codes all give TYPE_INPUTADDRESS; for example, "5" falls through
        // the loop below.
        if(TextUtils.isEmpty(values))
            return TYPE_INPUTADDRESS;

        for (EnumWebType type : EnumWebType.values()) {
            if (type.value.equals(values)) {
                return type;
            }
        }
        return TYPE_INPUTADDRESS;
    }
}
