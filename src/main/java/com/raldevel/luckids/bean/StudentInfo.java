/*
 * One child's record as plain fields with no logic; nothing here validates, derives or links any
 * value.
 */
package com.raldevel.luckids.bean;

/**
 * sex: 1 男, 2 女. type: 1 身份证号, 2 other card.
 */
public class StudentInfo {
    private String kidsNo;
    private String name;
    /**
     * age and birthday are stored separately; nothing keeps them consistent, and birthday is an
     * unparsed String.
     */
    private int age;
    private String birthday;
    private String idNumber;
    /**
     * Both ints default to 0 when never set, a value outside the codes listed above.
     */
    private int sex;
    private int type;
    /**
     * Selection flag kept on the bean itself, false by default, so every holder of this object
     * sees the same state.
     */
    private boolean selected;

    public String getKidsNo() {
        return kidsNo;
    }

    public void setKidsNo(String kidsNo) {
        this.kidsNo = kidsNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
