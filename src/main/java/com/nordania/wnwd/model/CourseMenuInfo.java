/*
 * Serializable menu entry that groups child items: its own id, parent id, course id, name, status
 * and length, plus the sonCourses list of inner SonCourses objects. Everything is read-only
 * through getters, except practiceCount on SonCourses, which also has a setter.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.List;

public class CourseMenuInfo implements Serializable {
    private int courseId;
    private int id;
    private String name;
    private int pid;
    private int status;
    private List<SonCourses> sonCourses;
    /**
     * The explicit 0 equals the int default; with no setter, only reflection or deserialization
     * can change it.
     */
    private int length = 0;

    public int getCourseId() {
        return courseId;
    }

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public int getPid() {
        return pid;
    }

    /**
     * Null when the source gave no children; the list is returned as held, so changes to it change
     * this object.
     */
    public List<SonCourses> getSonCourses() {
        return sonCourses;
    }

    public int getStatus() {
        return status;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * CourseMenuInfo and cannot be created without one; Java serialization of a SonCourses also
     * writes that outer object.
     */
    public class SonCourses implements Serializable {
        private int buyFlag;
        private String content;
        private String endTime;
        private int id;
        private int length;
        private int live;
        private String liveUrl;
        private String name;
        private int practiceCount;
        /**
         * float here, while CourseMenu keeps price as double.
         */
        private float price;
        private int sectionId;
        private String startTime;
        private int trySeconds;
        private int type;
        private String url;
        private String urlPush;
        private String vid;

        public int getBuyFlag() {
            return buyFlag;
        }

        public String getContent() {
            return content;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getId() {
            return id;
        }

        public int getLength() {
            return length;
        }

        public int getLive() {
            return live;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public String getName() {
            return name;
        }

        public int getPracticeCount() {
            return practiceCount;
        }

        public float getPrice() {
            return price;
        }

        public int getSectionId() {
            return sectionId;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getTrySeconds() {
            return trySeconds;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlPush() {
            return urlPush;
        }

        public String getVid() {
            return vid;
        }

        /**
         * The only setter in this file; every other value stays as it was filled in.
         */
        public void setPracticeCount(int practiceCount) {
            this.practiceCount = practiceCount;
        }
    }
}
