/*
 * Response wrapper extending ResultBase whose data field holds one CourseSonInfo, null if the
 * response carried none.
 */
package com.nordania.wnwd.model;

import com.nordania.wnwd.model.result.ResultBase;

/**
 * 课程视频详情
 */

public class CourseVideoResult extends ResultBase {
    private CourseSonInfo data;

    public CourseSonInfo getData() {
        return data;
    }
}
