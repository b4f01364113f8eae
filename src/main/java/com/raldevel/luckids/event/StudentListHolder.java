package com.raldevel.luckids.event;

import com.raldevel.luckids.bean.StudentInfo;

import java.util.List;

/**
 * Keeps the caller's list reference itself, not a copy, so later changes to that list show through
 * getStudents.
 */
public class StudentListHolder {
    private List<StudentInfo> students;

    public StudentListHolder(List<StudentInfo> students) {
        this.students = students;
    }

    public List<StudentInfo> getStudents() {
        return students;
    }
}
