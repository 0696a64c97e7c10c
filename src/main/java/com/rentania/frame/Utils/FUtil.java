/*
 * Binds View fields to layout views by reflection, deriving each view's resource name from its
 * field name. Each find* method first checks that the object declares a field named TAG. For each
 * declared field starting with "m", it builds the name list through the matching get*Widget helper
 * and picks the field's own entry with ownName. It then turns that entry into an id with
 * ResUtil.getWidgetID, looks the view up with UIUtil.findViewById, assigns it, and logs through
 * LogCat when nothing is found. Names are the prefix, then TAG, then the snake-cased field name
 * without its first letter; the prefix is ay_ for activities, ft_ for fragments and item_ for list
 * items.
 */
package com.rentania.frame.Utils;

import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FUtil {

    /**
     * Builds one pattern for each declared field other than $change, this$0 and TAG, whatever the
     * field's type, and reads the TAG value along the way. It produces the same item_ names as
     * getItemWidget.
     */
    public static List<String> getWidgetNames(Object object) {
        List<String> names = new ArrayList<String>();//标准命名
        List<String> namesnew = new ArrayList<String>();//全部生成
        String TAG = "";
        Class<?> cls = object.getClass();
        Field[] field = cls.getDeclaredFields();
        for (int i = 0; i < field.length; i++) {
            Field f = field[i];
            f.setAccessible(true);
            if (field[i].getName().equals("$change") || field[i].getName().equals("this$0") || field[i].getName().equals("TAG")) {
                if (field[i].getName().equals("TAG")) {
                    try {
                        // TAG must hold a String, since a ClassCastException from this cast is not
                        // caught. getDeclaredFields skips inherited fields, so TAG has to be
                        // declared on the object's own class.
                        TAG = (String) field[i].get(object);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With TAG "login" and field mUserName, substring(1) gives "UserName" and
                // spliteWithUp gives "_user_name". The pattern is then "item_%s_user_name", and
                // the format step below yields "item_login_user_name".
                names.add("item_%s" + spliteWithUp(field[i].getName().substring(1)));
            }
        }
        // Formatting waits until after the loop because TAG may be declared after the fields that
        // use it.
        for (String item : names) {
            namesnew.add(String.format(item, TAG));
        }
        return namesnew;
    }

    /**
     * Returns the field's own item_ name, or "" if none matches (see ownName).
     */
    public static String getWidgetName(Object obj, Field f) {
        List<String> names = getWidgetNames(obj);
        return ownName(names, f);
    }

    /**
     * 查找Ay里的view组件
     *
     * @param object
     */
    public static void findViewInAy(Object object) {
        Class<?> cls = object.getClass();
        Field[] field = cls.getDeclaredFields();
        boolean hasTAG = false;
        // A first pass only checks for a declared TAG field. Binding runs if one exists, or if the
        // class declares no fields, in which case the loop below has nothing to do.
        for (int i = 0; i < field.length; i++) {
            Field f = field[i];
            f.setAccessible(true);
            if (f.getName().equals("TAG")) {
                hasTAG = true;
            }
        }
        if (hasTAG || field.length <= 0) {
            for (int i = 0; i < field.length; i++) {
                Field f = field[i];
                f.setAccessible(true);
                // Only fields whose names start with "m" are treated as views; the others are
                // logged at info level and left untouched.
                if (f.getName().startsWith("m")) {
                    if (f.getName().equals("$change") || field[i].getName().equals("this$0") || f.getName().equals("TAG")) {
                        continue;
                    }
                    try {
                        // An object that is neither an Activity nor a View makes
                        // UIUtil.findViewById return null, so each field is then logged as
                        // misnamed. The name list is rebuilt for every field, and the lookup is
                        // repeated for the assignment.
                        if (UIUtil.findViewById(object, ResUtil.getWidgetID(getWidgetNameInAy(object, field[i]))) == null) {
                            LogCat.e(f.getName() + "组件在布局文件中的命名不符合标准命名法或此命名出错");
                        } else {
                            // Field.set throws an IllegalArgumentException, which is not caught,
                            // when the found view does not fit the field's declared type.
                            f.set(object, UIUtil.findViewById(object, ResUtil.getWidgetID(getWidgetNameInAy(object, field[i]))));
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogCat.i(f.getName() + "不是Android的View组件");
                }

            }

        } else {
            LogCat.e("没有TAG值");
        }
    }

    /**
     * 查找Fragment里的view组件
     *
     * @param object
     */
    public static void findViewInFt(Object object, View view) {
        // Follows findViewInAy step by step, but names take the ft_ prefix and views are searched
        // under the given root view instead of the object.
        Class<?> cls = object.getClass();
        Field[] field = cls.getDeclaredFields();
        boolean hasTAG = false;
        for (int i = 0; i < field.length; i++) {
            Field f = field[i];
            f.setAccessible(true);
            if (f.getName().equals("TAG")) {
                hasTAG = true;
            }
        }
        if (hasTAG || field.length <= 0) {
            for (int i = 0; i < field.length; i++) {
                Field f = field[i];
                f.setAccessible(true);
                if (f.getName().startsWith("m")) {
                    if (f.getName().equals("$change") || field[i].getName().equals("this$0") || f.getName().equals("TAG")) {
                        continue;
                    }
                    try {
                        if (UIUtil.findViewById(view, ResUtil.getWidgetID(getWidgetNameInFt(object, field[i]))) == null) {
                            LogCat.e(f.getName() + "组件在布局文件中的命名不符合标准命名法或此命名出错");
                        } else {
                            f.set(object, UIUtil.findViewById(view, ResUtil.getWidgetID(getWidgetNameInFt(object, field[i]))));
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogCat.i(f.getName() + "不是Android的View组件，而是常规值");
                }
            }
        } else {
            LogCat.e("没有TAG值");
        }
    }

    /**
     * Same construction as getWidgetNames, with the ft_ prefix.
     */
    private static List<String> getFtWidget(Object object) {
        List<String> names = new ArrayList<String>();//标准命名
        List<String> namesnew = new ArrayList<String>();//全部生成
        String TAG = "";
        Class<?> cls = object.getClass();
        Field[] field = cls.getDeclaredFields();
        for (int i = 0; i < field.length; i++) {
            Field f = field[i];
            f.setAccessible(true);
            if (field[i].getName().equals("$change") || field[i].getName().equals("this$0") || field[i].getName().equals("TAG")) {
                if (field[i].getName().equals("TAG")) {
                    try {
                        TAG = (String) field[i].get(object);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                names.add("ft_%s" + spliteWithUp(field[i].getName().substring(1)));
            }
        }
        for (String item : names) {
            namesnew.add(String.format(item, TAG));
        }
        return namesnew;
    }

    private static String getWidgetNameInFt(Object obj, Field f) {
        List<String> names = getFtWidget(obj);
        return ownName(names, f);
    }


    /**
     * Produces the same item_ names as getWidgetNames; findViewInItem goes through this private
     * copy.
     */
    private static List<String> getItemWidget(Object object) {
        List<String> names = new ArrayList<String>();//标准命名
        List<String> namesnew = new ArrayList<String>();//全部生成
        String TAG = "";
        Class<?> cls = object.getClass();
        Field[] field = cls.getDeclaredFields();
        for (int i = 0; i < field.length; i++) {
            Field f = field[i];
            f.setAccessible(true);
            if (field[i].getName().equals("$change") || field[i].getName().equals("this$0") || field[i].getName().equals("TAG")) {
                if (field[i].getName().equals("TAG")) {
                    try {
                        TAG = (String) field[i].get(object);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                names.add("item_%s" + spliteWithUp(field[i].getName().substring(1)));
            }
        }
        for (String item : names) {
            namesnew.add(String.format(item, TAG));
        }
        return namesnew;
    }


    private static String getWidgetNameInItem(Object obj, Field f) {
        List<String> names = getItemWidget(obj);
        return ownName(names, f);
    }

    /**
     * 查找子视图里的view组件
     *
     * @param viewHolder
     */
    public static void findViewInItem(Object viewHolder, View view) {
        // Follows findViewInFt with item_ names, but without the $change and this$0 skip. Those
        // names do not start with "m", so they only reach the info log.
        Class<?> cls = viewHolder.getClass();
        Field[] field = cls.getDeclaredFields();
        boolean hasTAG = false;
        for (int i = 0; i < field.length; i++) {
            Field f = field[i];
            f.setAccessible(true);
            if (f.getName().equals("TAG")) {
                hasTAG = true;
            }
        }
        if (hasTAG || field.length <= 0) {
            for (int i = 0; i < field.length; i++) {
                Field f = field[i];
                f.setAccessible(true);
                if (f.getName().startsWith("m")) {
                    try {
                        if (UIUtil.findViewById(view, ResUtil.getWidgetID(getWidgetNameInItem(viewHolder, field[i]))) == null) {
                            LogCat.e(f.getName() + "组件在布局文件中的命名不符合标准命名法或此命名出错");
                        } else {
                            f.set(viewHolder, UIUtil.findViewById(view, ResUtil.getWidgetID(getWidgetNameInItem(viewHolder, field[i]))));
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    LogCat.i(f.getName() + "不是Android的View组件，而是常规值");
                }
            }
        } else {
            LogCat.e("没有TAG值");
        }
    }

    /**
     * Same construction as getWidgetNames with the ay_ prefix; findViewInAy resolves its names
     * through this.
     */
    private static List<String> getAyWidget(Object object) {
        List<String> names = new ArrayList<String>();//标准命名
        List<String> namesnew = new ArrayList<String>();//全部生成
        String TAG = "";
        Class<?> cls = object.getClass();
        Field[] field = cls.getDeclaredFields();
        for (int i = 0; i < field.length; i++) {
            Field f = field[i];
            f.setAccessible(true);
            if (field[i].getName().equals("$change") || field[i].getName().equals("this$0") || field[i].getName().equals("TAG")) {
                if (field[i].getName().equals("TAG")) {
                    try {
                        TAG = (String) field[i].get(object);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                names.add("ay_%s" + spliteWithUp(field[i].getName().substring(1)));//去掉首字母后按布局文件命名
            }
        }
        for (String item : names) {
            namesnew.add(String.format(item, TAG));
        }
        return namesnew;
    }

    private static String getWidgetNameInAy(Object obj, Field f) {
        List<String> names = getAyWidget(obj);
        return ownName(names, f);
    }

    /**
     * The field's own generated name among names: the shortest one that ends with the field's
     * suffix (a longer one, such as item_login_user_name for _name, belongs to another field), or
     * "" if none does.
     */
    private static String ownName(List<String> names, Field f) {
        // With field mName, the suffix is "_name". Both item_login_name and item_login_user_name
        // end with it, and the shorter item_login_name is kept. Only a strictly shorter match
        // replaces the current one, so among equal lengths the earlier entry wins.
        String found = "";
        for (String s : names) {
            if (s.endsWith(spliteWithUp(f.getName().substring(1))) && (found.isEmpty() || s.length() < found.length())) {
                found = s;
            }
        }
        return found;
    }

    /**
     * 大写字母前面加下划线，并转小写
     *
     * @param str
     * @return
     */
    private static String spliteWithUp(String str) {
        // Only letters survive: digits, underscores and other characters are dropped, so fields
        // mTitle and mTitle2 both map to "_title". A leading capital, as in "UserName", yields a
        // leading underscore that separates the suffix from the TAG. A null string gives an empty
        // result.
        StringBuffer sb = new StringBuffer();
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {

                char c = str.charAt(i);
                if (Character.isUpperCase(c)) {
                    sb.append("_");
                    sb.append(Character.toLowerCase(c));
                } else if (Character.isLowerCase(c)) {
                    sb.append(c);
                }
            }
        }
        return new String(sb);
    }
}
