package com.nordania.wnwd.model.params;

/**
 * 收藏/取消收藏在线课程
 */
public class CollectOnlineCourseParams {

}
