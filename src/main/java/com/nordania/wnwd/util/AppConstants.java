/*
 * Shared constants for the app: request, status and message codes, keys for saved values and
 * intent extras, refresh broadcast action strings, file size limits, download status labels and
 * chat-related keys. The class has no methods and is only read through its static fields. Every
 * field is static final except sharedStateValue, which any code can read and overwrite.
 */
package com.nordania.wnwd.util;

/**
 * 公共常量类
 */

public class AppConstants {

    // 请求code
    public static final int REQUEST_CODE_1 = 1;
    /**
     * Request codes run 1 to 5 and then jump to 9; no constants for 6 to 8 are defined here.
     */
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_5 = 5;
    public static final int REQUEST_CODE_9 = 9;

    /*****
     * 接口
     *****/

    // 帐号
    public static final String APP_SECRET_KEY = "YOUR_APP_SECRET";

    /**
     * These reuse the values 1 to 5 that the REQUEST_CODE constants also use, so a bare int cannot
     * show which group it came from.
     */
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;
    public static final int STATUS_5 = 5;


    /**
     * Each MSG_CODE value equals its numeric suffix, from 0 through 13.
     */
    public static final int MSG_CODE_0 = 0;
    public static final int MSG_CODE_1 = 1;
    public static final int MSG_CODE_2 = 2;
    public static final int MSG_CODE_3 = 3;
    public static final int MSG_CODE_4 = 4;
    public static final int MSG_CODE_5 = 5;
    public static final int MSG_CODE_6 = 6;
    public static final int MSG_CODE_7 = 7;
    public static final int MSG_CODE_8 = 8;
    public static final int MSG_CODE_9 = 9;
    public static final int MSG_CODE_10 = 10;
    public static final int MSG_CODE_11 = 11;
    public static final int MSG_CODE_12 = 12;
    public static final int MSG_CODE_13 = 13;

    // 保存的key
    public static final String PUSH_LIST_DATA_KEY = "push_list_data_string_02";
    /**
     * These strings are the names values are saved under, so changing one leaves anything saved
     * under the old name unreachable.
     */
    public static final String LOGIN_TOKEN_KEY = "login_token";
    public static final String LOGIN_NAME_KEY = "login_name";
    public static final String LOGIN_SECRET_KEY = "login_secret";
    public static final String HAS_LOGIN_KEY = "has_login";
    public static final String MESSAGE_READ_KEY = "message_read";
    public static final String SETTINGS_TIME_STATUS_KEY = "settings_time_status";

    /**
     * Keys for saved user data, one key for each part of the user info.
     */
    public static final String USER_KEY = "user_user_string";
    public static final String USER_INFO_KEY = "user_info_string";
    public static final String USER_INFO_USER_KEY = "user_info_user_string";
    public static final String USER_INFO_SUBJECT_KEY = "user_info_subject_string";
    public static final String USER_INFO_PROFILE_KEY = "user_info_profile_string";
    public static final String USER_INFO_PROFILE_INFO_KEY = "user_info_profileInfo_string";

    /**
     * Prompt texts that invite the reader to look at study material, try questions, or take on
     * predicted exam questions.
     */
    public static final String PROMO_MESSAGE_1 = "非常棒的学习资料，快来看看吧！";
    public static final String PROMO_MESSAGE_2 = "挺好的题目，快来做题吧";
    public static final String PROMO_MESSAGE_3 = "真题押题，快来挑战吧！";

    public static final String TRAIN_TYPE_KEY = "train_type";


    /****
     * 刷新
     ****/

    public static final String REFRESH_PERSON_INFO_ACTION = "com.zbzhixue.app.action_refresh_person_info";

    /**
     * Refresh actions share one prefix and differ only in their suffix, so each must stay unique
     * or receivers filtering on one action would also get another's broadcasts.
     */
    public static final String REFRESH_COURSE_FOCUS_ACTION = "com.zbzhixue.app.action_refresh_course_focus";
    public static final String REFRESH_COURSE_CHOOSE_ACTION = "com.zbzhixue.app.action_refresh_course_choose";
    public static final String REFRESH_COURSE_CHANGE_ACTION = "com.zbzhixue.app.action_refresh_course_change";

    public static final String REFRESH_ONLINE_COURSE_ACTION = "com.zbzhixue.app.action_refresh_online_course";

    public static final String REFRESH_FAVOR_ITEM_ACTION = "com.zbzhixue.app.action_refresh_favor_item";

    public static final String REFRESH_KNOWLEDGE_TREE_ACTION = "com.zbzhixue.app.action_refresh_knowledge_tree";

    public static final String COURSE_POSITION_KEY = "course_position";
    public static final String PREF_COURSE_CATE_KEY = "pref_course_cate";

    // 文件最大限制 10M
    public static final long MAX_FILE_SIZE_LARGE = 10 * 1024 * 1024;
    // 文件最大限制 5M
    public static final long MAX_FILE_SIZE_SMALL = 5 * 1024 * 1024;

    /**
     * Download state labels: waiting, preparing, downloading, paused, and download complete.
     */
    public static final String STATUS_TEXT_1 = "等候中";
    public static final String STATUS_TEXT_2 = "准备中";
    public static final String STATUS_TEXT_3 = "下载中";
    public static final String STATUS_TEXT_4 = "暂停中";
    public static final String STATUS_TEXT_5 = "下载完成";

    /**
     * 环信相关
     */
    public static final int DEFAULT_FLAG = 1;
    // 有新的朋友申请
    public static final String NEW_FRIENDS_ITEM_KEY = "item_new_friends";
    // 群聊
    public static final String GROUPS_ITEM_KEY = "item_groups";
    // 聊天室
    public static final String CHATROOM_ITEM_KEY = "item_chatroom";
    // 账号被移除
    public static final String ACCOUNT_REMOVED_KEY = "account_removed";
    // 账号同时在两台设备登录
    public static final String CONFLICT_KEY = "conflict";
    // 机器人
    public static final String ITEM_ROBOTS_KEY = "item_robots";
    /**
     * The text "1", kept separate from the int DEFAULT_FLAG, so a flag held as a string is
     * compared with equals against this value.
     */
    public static final String FLAG_ON_VALUE = "1";

    public static final String MSG_TYPE_KEY = "msgtype";
    public static final String GROUP_CHANGED_ACTION = "action_group_changed";
    public static final String CONTACT_CHANGED_ACTION = "action_contact_changed";
    /**
     * Starts as null and holds whatever value was assigned last.
     */
    public static String sharedStateValue;

    /**
     * Boxed Integer values, for places that need an object rather than an int; compare them with
     * equals.
     */
    public static final Integer BOXED_CODE_8 = 8;
    public static final Integer BOXED_CODE_10 = 10;
    public static final Integer BOXED_CODE_11 = 11;
    public static final Integer BOXED_CODE_12 = 12;
    public static final Integer BOXED_CODE_13 = 13;
    public static final Integer BOXED_CODE_16 = 16;
    public static final Integer BOXED_CODE_20 = 20;

    /**
     * Five values in ascending order.
     */
    public static final int[] SPECIAL_CODES = new int[]{0, 1, 187, 209, 236};
    /**
     * Four labels, indexed 0 to 3.
     */
    public static final String[] SUBJECT_LABELS = new String[]{"行测", "申论", "公安", "面试"};

}
