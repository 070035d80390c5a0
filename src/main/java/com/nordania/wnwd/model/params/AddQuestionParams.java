/*
 * Bundles a question's text, a shortName, subjectIds, the userId and attached files in one mutable
 * holder.
 */
package com.nordania.wnwd.model.params;

import java.io.File;
import java.util.List;

public class AddQuestionParams {

    /**
     * Holds the caller's List reference itself: getFiles returns that same list and setFiles
     * stores the argument without copying, so later changes to the list show through here.
     */
    private List<File> files;
    private String question;
    private String shortName;
    private String subjectIds;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int userId;

    public List<File> getFiles() {
        return this.files;
    }

    public String getQuestion() {
        return this.question;
    }

    public String getShortName() {
        return this.shortName;
    }

    public String getSubjectIds() {
        return this.subjectIds;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
