package com.nordania.wnwd.model.result;

/**
 * 子课程视频
 */
public class VideoResult extends ResultBase {
}
