/*
 * Defines the fixed table of chat emoticons, each pairing a numeric id, an image resource and a
 * bracketed text name. getEmoticons builds a fresh list of all 81 entries on every call, and the
 * parser uses that list to find names in text and map them back to images. Emoticon is a value
 * type whose equality, hash and string form come from all three fields.
 */
package g.r.a.d.a.h.emoticon;

import com.ganyu.jp.haihai.shg.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * Used through the shared instance; the class keeps no state, so every call yields the same
 * contents.
 */
public final class Emoticons {
    public static final Emoticons instance = new Emoticons();

    
    /**
     * Returns a new mutable ArrayList each time, so callers may add or remove entries without
     * affecting later calls; entries are ordered by id from 1 to 81.
     */
    public final List<Emoticon> getEmoticons() {
        List<Emoticon> localArrayList = new ArrayList<>();
        // Each entry follows the same pattern: id n uses the image emoticons_ numbered n minus 1
        // in two digits and the name "[ee_n]", so id 1 pairs with emoticons_00 and id 10 with
        // emoticons_09.
        localArrayList.add(new Emoticon(1, R.mipmap.emoticons_00, "[ee_1]"));
        localArrayList.add(new Emoticon(2, R.mipmap.emoticons_01, "[ee_2]"));
        localArrayList.add(new Emoticon(3, R.mipmap.emoticons_02, "[ee_3]"));
        localArrayList.add(new Emoticon(4, R.mipmap.emoticons_03, "[ee_4]"));
        localArrayList.add(new Emoticon(5, R.mipmap.emoticons_04, "[ee_5]"));
        localArrayList.add(new Emoticon(6, R.mipmap.emoticons_05, "[ee_6]"));
        localArrayList.add(new Emoticon(7, R.mipmap.emoticons_06, "[ee_7]"));
        localArrayList.add(new Emoticon(8, R.mipmap.emoticons_07, "[ee_8]"));
        localArrayList.add(new Emoticon(9, R.mipmap.emoticons_08, "[ee_9]"));
        // Names end in a closing bracket, so "[ee_1]" is not a prefix of "[ee_10]"; a regex
        // alternation over these names therefore matches whole names whatever the list order.
        localArrayList.add(new Emoticon(10, R.mipmap.emoticons_09, "[ee_10]"));
        localArrayList.add(new Emoticon(11, R.mipmap.emoticons_10, "[ee_11]"));
        localArrayList.add(new Emoticon(12, R.mipmap.emoticons_11, "[ee_12]"));
        localArrayList.add(new Emoticon(13, R.mipmap.emoticons_12, "[ee_13]"));
        localArrayList.add(new Emoticon(14, R.mipmap.emoticons_13, "[ee_14]"));
        localArrayList.add(new Emoticon(15, R.mipmap.emoticons_14, "[ee_15]"));
        localArrayList.add(new Emoticon(16, R.mipmap.emoticons_15, "[ee_16]"));
        localArrayList.add(new Emoticon(17, R.mipmap.emoticons_16, "[ee_17]"));
        localArrayList.add(new Emoticon(18, R.mipmap.emoticons_17, "[ee_18]"));
        localArrayList.add(new Emoticon(19, R.mipmap.emoticons_18, "[ee_19]"));
        localArrayList.add(new Emoticon(20, R.mipmap.emoticons_19, "[ee_20]"));
        localArrayList.add(new Emoticon(21, R.mipmap.emoticons_20, "[ee_21]"));
        localArrayList.add(new Emoticon(22, R.mipmap.emoticons_21, "[ee_22]"));
        localArrayList.add(new Emoticon(23, R.mipmap.emoticons_22, "[ee_23]"));
        localArrayList.add(new Emoticon(24, R.mipmap.emoticons_23, "[ee_24]"));
        localArrayList.add(new Emoticon(25, R.mipmap.emoticons_24, "[ee_25]"));
        localArrayList.add(new Emoticon(26, R.mipmap.emoticons_25, "[ee_26]"));
        localArrayList.add(new Emoticon(27, R.mipmap.emoticons_26, "[ee_27]"));
        localArrayList.add(new Emoticon(28, R.mipmap.emoticons_27, "[ee_28]"));
        localArrayList.add(new Emoticon(29, R.mipmap.emoticons_28, "[ee_29]"));
        localArrayList.add(new Emoticon(30, R.mipmap.emoticons_29, "[ee_30]"));
        localArrayList.add(new Emoticon(31, R.mipmap.emoticons_30, "[ee_31]"));
        localArrayList.add(new Emoticon(32, R.mipmap.emoticons_31, "[ee_32]"));
        localArrayList.add(new Emoticon(33, R.mipmap.emoticons_32, "[ee_33]"));
        localArrayList.add(new Emoticon(34, R.mipmap.emoticons_33, "[ee_34]"));
        localArrayList.add(new Emoticon(35, R.mipmap.emoticons_34, "[ee_35]"));
        localArrayList.add(new Emoticon(36, R.mipmap.emoticons_35, "[ee_36]"));
        localArrayList.add(new Emoticon(37, R.mipmap.emoticons_36, "[ee_37]"));
        localArrayList.add(new Emoticon(38, R.mipmap.emoticons_37, "[ee_38]"));
        localArrayList.add(new Emoticon(39, R.mipmap.emoticons_38, "[ee_39]"));
        localArrayList.add(new Emoticon(40, R.mipmap.emoticons_39, "[ee_40]"));
        localArrayList.add(new Emoticon(41, R.mipmap.emoticons_40, "[ee_41]"));
        localArrayList.add(new Emoticon(42, R.mipmap.emoticons_41, "[ee_42]"));
        localArrayList.add(new Emoticon(43, R.mipmap.emoticons_42, "[ee_43]"));
        localArrayList.add(new Emoticon(44, R.mipmap.emoticons_43, "[ee_44]"));
        localArrayList.add(new Emoticon(45, R.mipmap.emoticons_44, "[ee_45]"));
        localArrayList.add(new Emoticon(46, R.mipmap.emoticons_45, "[ee_46]"));
        localArrayList.add(new Emoticon(47, R.mipmap.emoticons_46, "[ee_47]"));
        localArrayList.add(new Emoticon(48, R.mipmap.emoticons_47, "[ee_48]"));
        localArrayList.add(new Emoticon(49, R.mipmap.emoticons_48, "[ee_49]"));
        // Ids and names stay unique across the table; a lookup by name that stops at the first
        // match would return the wrong image if two entries shared a name.
        localArrayList.add(new Emoticon(50, R.mipmap.emoticons_49, "[ee_50]"));
        localArrayList.add(new Emoticon(51, R.mipmap.emoticons_50, "[ee_51]"));
        localArrayList.add(new Emoticon(52, R.mipmap.emoticons_51, "[ee_52]"));
        localArrayList.add(new Emoticon(53, R.mipmap.emoticons_52, "[ee_53]"));
        localArrayList.add(new Emoticon(54, R.mipmap.emoticons_53, "[ee_54]"));
        localArrayList.add(new Emoticon(55, R.mipmap.emoticons_54, "[ee_55]"));
        localArrayList.add(new Emoticon(56, R.mipmap.emoticons_55, "[ee_56]"));
        localArrayList.add(new Emoticon(57, R.mipmap.emoticons_56, "[ee_57]"));
        localArrayList.add(new Emoticon(58, R.mipmap.emoticons_57, "[ee_58]"));
        localArrayList.add(new Emoticon(59, R.mipmap.emoticons_58, "[ee_59]"));
        localArrayList.add(new Emoticon(60, R.mipmap.emoticons_59, "[ee_60]"));
        localArrayList.add(new Emoticon(61, R.mipmap.emoticons_60, "[ee_61]"));
        localArrayList.add(new Emoticon(62, R.mipmap.emoticons_61, "[ee_62]"));
        localArrayList.add(new Emoticon(63, R.mipmap.emoticons_62, "[ee_63]"));
        localArrayList.add(new Emoticon(64, R.mipmap.emoticons_63, "[ee_64]"));
        localArrayList.add(new Emoticon(65, R.mipmap.emoticons_64, "[ee_65]"));
        localArrayList.add(new Emoticon(66, R.mipmap.emoticons_65, "[ee_66]"));
        localArrayList.add(new Emoticon(67, R.mipmap.emoticons_66, "[ee_67]"));
        localArrayList.add(new Emoticon(68, R.mipmap.emoticons_67, "[ee_68]"));
        localArrayList.add(new Emoticon(69, R.mipmap.emoticons_68, "[ee_69]"));
        localArrayList.add(new Emoticon(70, R.mipmap.emoticons_69, "[ee_70]"));
        localArrayList.add(new Emoticon(71, R.mipmap.emoticons_70, "[ee_71]"));
        localArrayList.add(new Emoticon(72, R.mipmap.emoticons_71, "[ee_72]"));
        localArrayList.add(new Emoticon(73, R.mipmap.emoticons_72, "[ee_73]"));
        localArrayList.add(new Emoticon(74, R.mipmap.emoticons_73, "[ee_74]"));
        localArrayList.add(new Emoticon(75, R.mipmap.emoticons_74, "[ee_75]"));
        localArrayList.add(new Emoticon(76, R.mipmap.emoticons_75, "[ee_76]"));
        localArrayList.add(new Emoticon(77, R.mipmap.emoticons_76, "[ee_77]"));
        localArrayList.add(new Emoticon(78, R.mipmap.emoticons_77, "[ee_78]"));
        localArrayList.add(new Emoticon(79, R.mipmap.emoticons_78, "[ee_79]"));
        localArrayList.add(new Emoticon(80, R.mipmap.emoticons_79, "[ee_80]"));
        // Last entry: id 81, image emoticons_80, name "[ee_81]", giving 81 entries in total.
        localArrayList.add(new Emoticon(81, R.mipmap.emoticons_80, "[ee_81]"));
        return localArrayList;
    }

    
    /**
     * Fields are public and non-final; changing one after the entry is stored in a hash-based
     * collection alters its hash and can make it unfindable there.
     */
    public static final class Emoticon {
        public int id;
        public int resourceId;
        public String name;

        
        /**
         * Throws at once on a null name through the Kotlin parameter check, so hashCode and
         * getName can rely on name being non-null.
         */
        public Emoticon(int id, int resourceId, String name) {
            Intrinsics.checkNotNullParameter(name, "name");
            this.id = id;
            this.resourceId = resourceId;
            this.name = name;
        }

        @Override
        public boolean equals(Object paramObject) {
            if (this == paramObject) {
                return true;
            }
            boolean bool;
            if ((paramObject instanceof Emoticon)) {
                Emoticon other = (Emoticon) paramObject;
                // Two entries are equal only when id, resource id and name all match;
                // Intrinsics.areEqual compares names with equals and treats two nulls as equal.
                if ((id != other.id) || (resourceId != other.resourceId) || (!Intrinsics.areEqual(name, other.name))) {
                    bool = false;
                } else {
                    bool = true;
                }
            } else {
                bool = false;
            }
            return bool;
        }

        /**
         * Used by the parser both to build its pattern and to match found text back to an entry.
         */
        public final String getName() {
            return name;
        }
        
        /**
         * Returns the image resource the parser hands to a span for a matched name.
         */
        public final int getResourceId() {
            return resourceId;
        }

        /**
         * Combines the same three fields as equals so equal entries hash alike; for example id 2
         * and resource id 5 give (2*31+5)*31 = 2077, then the name's hash is added, with int
         * overflow wrapping silently.
         */
        @Override
        public int hashCode() {
            return (id * 31 + resourceId) * 31 + name.hashCode();
        }

        /**
         * Lists all three fields, for example id 1 with name "[ee_1]" prints as Emoticons(id=1,
         * resourceId=..., name=[ee_1]).
         */
        @Override
        public String toString() {
            return "Emoticons(id=" + id + ", resourceId=" + resourceId + ", name=" + name + ")";
        }
    }
}
