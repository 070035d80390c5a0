/*
 * Declares the client-side contract for one RPC-style HTTP server, where the operation is chosen
 * by a `method` query parameter rather than by the URL path. Each method returns a Retrofit
 * `Call`, and the request is resolved against the base URL of the Retrofit instance that
 * implements the interface. Scalar arguments become URL query parameters, `*Params` objects are
 * serialized into the request body by that instance's converter, and uploads are sent as multipart
 * part maps. Endpoints are grouped by the prefix of the method string (user, item, question, bk,
 * answer, course, shop, pay, sys, common). The interface holds no state, and nothing is sent until
 * the caller executes or enqueues a returned `Call`.
 */
package com.nordania.wnwd.api;

import com.nordania.wnwd.model.CourseVideoResult;
import com.nordania.wnwd.model.ProfileEntity;
import com.nordania.wnwd.model.UserItemInfo;
import com.nordania.wnwd.model.params.AddFocusSubjectParams;
import com.nordania.wnwd.model.params.AddNotFocusInfoParams;
import com.nordania.wnwd.model.params.AddNoteParams;
import com.nordania.wnwd.model.params.AddQuestionParams;
import com.nordania.wnwd.model.params.AddQuestionReplyParams;
import com.nordania.wnwd.model.params.AnswerPaperParams;
import com.nordania.wnwd.model.params.AnswerParams;
import com.nordania.wnwd.model.params.BindPhoneParams;
import com.nordania.wnwd.model.params.BindThirdLoginParams;
import com.nordania.wnwd.model.params.ChangeCourseParams;
import com.nordania.wnwd.model.params.ChangePhoneParams;
import com.nordania.wnwd.model.params.ChangeSecretParams;
import com.nordania.wnwd.model.params.ClearUserItemParams;
import com.nordania.wnwd.model.params.CollectOnlineCourseParams;
import com.nordania.wnwd.model.params.ErrorItemParams;
import com.nordania.wnwd.model.params.FavoriteParams;
import com.nordania.wnwd.model.params.FeedbackParams;
import com.nordania.wnwd.model.params.FocusUserParams;
import com.nordania.wnwd.model.params.GetNoteParams;
import com.nordania.wnwd.model.params.ItemInfoParams;
import com.nordania.wnwd.model.params.KpProgressParams;
import com.nordania.wnwd.model.params.LoginParams;
import com.nordania.wnwd.model.params.MyFavorParams;
import com.nordania.wnwd.model.params.MyNoteCommonParams;
import com.nordania.wnwd.model.params.PageParams;
import com.nordania.wnwd.model.params.PaperItemParams;
import com.nordania.wnwd.model.params.PracticeItemParams;
import com.nordania.wnwd.model.params.RegisterParams;
import com.nordania.wnwd.model.params.SatisfactionParams;
import com.nordania.wnwd.model.params.SearchAnswerParams;
import com.nordania.wnwd.model.params.SearchParams;
import com.nordania.wnwd.model.params.SubjectDetailParams;
import com.nordania.wnwd.model.params.TestItemParams;
import com.nordania.wnwd.model.params.TestPaperParams;
import com.nordania.wnwd.model.params.ThirdLoginParams;
import com.nordania.wnwd.model.params.UserIconParams;
import com.nordania.wnwd.model.params.UserRankParams;
import com.nordania.wnwd.model.result.ActiveInfoResult;
import com.nordania.wnwd.model.result.AddAnswerResult;
import com.nordania.wnwd.model.result.AddAnswerZanResult;
import com.nordania.wnwd.model.result.AddFocusQuestionResult;
import com.nordania.wnwd.model.result.AddFocusSubjectResult;
import com.nordania.wnwd.model.result.AddFocusUserResult;
import com.nordania.wnwd.model.result.AddNotFocusResult;
import com.nordania.wnwd.model.result.AddPointsResult;
import com.nordania.wnwd.model.result.AddQuestionReplyResult;
import com.nordania.wnwd.model.result.AddQuestionResult;
import com.nordania.wnwd.model.result.AddQuestionZanResult;
import com.nordania.wnwd.model.result.AddrsResult;
import com.nordania.wnwd.model.result.AliResult;
import com.nordania.wnwd.model.result.AvatarResult;
import com.nordania.wnwd.model.result.BannerResult;
import com.nordania.wnwd.model.result.BindThirdLoginResult;
import com.nordania.wnwd.model.result.BkClassInfoResult;
import com.nordania.wnwd.model.result.BkClassResult;
import com.nordania.wnwd.model.result.BkReportDemoResult;
import com.nordania.wnwd.model.result.BkTaskAnalysisResult;
import com.nordania.wnwd.model.result.BkTaskInfoResult;
import com.nordania.wnwd.model.result.BkTaskResult;
import com.nordania.wnwd.model.result.CateResult;
import com.nordania.wnwd.model.result.CateResultNew;
import com.nordania.wnwd.model.result.CateTypeResult;
import com.nordania.wnwd.model.result.CheckPhoneResult;
import com.nordania.wnwd.model.result.CityResult;
import com.nordania.wnwd.model.result.ClassResult;
import com.nordania.wnwd.model.result.CloseBkUserResult;
import com.nordania.wnwd.model.result.CollectResult;
import com.nordania.wnwd.model.result.CommentResult;
import com.nordania.wnwd.model.result.CourseInfoResult;
import com.nordania.wnwd.model.result.CourseMenuResult;
import com.nordania.wnwd.model.result.CourseResult;
import com.nordania.wnwd.model.result.DeleteAnswerZanResult;
import com.nordania.wnwd.model.result.DeleteFocusQuestionResult;
import com.nordania.wnwd.model.result.DeleteFocusUserResult;
import com.nordania.wnwd.model.result.DeleteQuestionZanResult;
import com.nordania.wnwd.model.result.ErrorItemResult;
import com.nordania.wnwd.model.result.FocusQuestionResult;
import com.nordania.wnwd.model.result.FocusSubjectsResult;
import com.nordania.wnwd.model.result.ForecastScoreResult;
import com.nordania.wnwd.model.result.FrequencyQuestionResult;
import com.nordania.wnwd.model.result.FrequencyResult;
import com.nordania.wnwd.model.result.GetIdResult;
import com.nordania.wnwd.model.result.GoodsImgResult;
import com.nordania.wnwd.model.result.GoodsInfoResult;
import com.nordania.wnwd.model.result.GoodsResult;
import com.nordania.wnwd.model.result.InterestUserResult;
import com.nordania.wnwd.model.result.IntyResult;
import com.nordania.wnwd.model.result.ItemCountResult;
import com.nordania.wnwd.model.result.ItemInfoResult;
import com.nordania.wnwd.model.result.KpProgressResult;
import com.nordania.wnwd.model.result.LoginResult;
import com.nordania.wnwd.model.result.MainAnswerResult;
import com.nordania.wnwd.model.result.MajorResult;
import com.nordania.wnwd.model.result.MemberInfoResult;
import com.nordania.wnwd.model.result.MemberResult;
import com.nordania.wnwd.model.result.NoteResult;
import com.nordania.wnwd.model.result.OrderCartResult;
import com.nordania.wnwd.model.result.OrderMessageResult;
import com.nordania.wnwd.model.result.OrderResult;
import com.nordania.wnwd.model.result.PersonInfoResult;
import com.nordania.wnwd.model.result.PhoneCodeResult;
import com.nordania.wnwd.model.result.PhoneRegisterResult;
import com.nordania.wnwd.model.result.PracticeItemResult;
import com.nordania.wnwd.model.result.PraticeGoodsInfoResult;
import com.nordania.wnwd.model.result.PreTaskClassResult;
import com.nordania.wnwd.model.result.PreferentailResult;
import com.nordania.wnwd.model.result.PushMsgListResult;
import com.nordania.wnwd.model.result.QuestionCommentResult;
import com.nordania.wnwd.model.result.QuestionInfoResult;
import com.nordania.wnwd.model.result.QuestionListResult;
import com.nordania.wnwd.model.result.ReCourseResult;
import com.nordania.wnwd.model.result.ReQuestionResult;
import com.nordania.wnwd.model.result.RecommendResult;
import com.nordania.wnwd.model.result.RefreshOrderResult;
import com.nordania.wnwd.model.result.ReplyZanResult;
import com.nordania.wnwd.model.result.ReportResult;
import com.nordania.wnwd.model.result.ResultBase;
import com.nordania.wnwd.model.result.ResultBaseIntData;
import com.nordania.wnwd.model.result.SchoolResult;
import com.nordania.wnwd.model.result.SearchAllAnswerResult;
import com.nordania.wnwd.model.result.SearchInterestQuestionResult;
import com.nordania.wnwd.model.result.SearchKeywordResult;
import com.nordania.wnwd.model.result.SearchQuestionResult;
import com.nordania.wnwd.model.result.SearchReplyResult;
import com.nordania.wnwd.model.result.SearchSubjectResult;
import com.nordania.wnwd.model.result.SignResult;
import com.nordania.wnwd.model.result.SubjectDetailResult;
import com.nordania.wnwd.model.result.SubjectInfoResult;
import com.nordania.wnwd.model.result.TestItemResult;
import com.nordania.wnwd.model.result.TestPaperResult;
import com.nordania.wnwd.model.result.TestSubmitResult;
import com.nordania.wnwd.model.result.UpdateBkUserNameResult;
import com.nordania.wnwd.model.result.UpdateUserTypeResult;
import com.nordania.wnwd.model.result.UserInfoResult;
import com.nordania.wnwd.model.result.UserRankResult;
import com.nordania.wnwd.model.result.VersionResult;
import com.nordania.wnwd.model.result.VidResult;
import com.nordania.wnwd.model.result.VideoResult;
import com.nordania.wnwd.model.result.WatchVideoResult;
import com.nordania.wnwd.model.result.WxResult;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * An implementation of this interface comes from Retrofit's `create`, which builds each request
 * from the annotations on the invoked method. A returned `Call` can be executed or enqueued only
 * once, so a retry needs `clone()` first. Several Java methods share one method string and differ
 * only in which optional query parameters they add.
 */
public interface ApiService {

    /**
     * Because this is a `static final` `String` set from a literal, each `METHOD_PREFIX + "..."`
     * is a compile-time constant, which annotation values require. Turning it into a computed
     * value would stop the file compiling. A relative URL that starts with `?` keeps the base
     * URL's path and replaces its query, so every call goes to the same path with a different
     * `method` value.
     */
    public static final String METHOD_PREFIX = "?method=";

    /** 通过第三方登录获取用户信息 **/
    @POST(METHOD_PREFIX + "user.thirdLoginNew")
    Call<LoginResult> thirdLoginNew(@Body ThirdLoginParams params);

    /** 绑定第三方登录 **/
    @POST(METHOD_PREFIX + "user.bindThirdLogin")
    Call<BindThirdLoginResult> bindThirdLogin(@Body BindThirdLoginParams params);

    /** 解绑第三方登录 **/
    @POST(METHOD_PREFIX + "user.unbindThirdLogin")
    Call<BindThirdLoginResult> unbindThirdLogin(@Body BindThirdLoginParams params);

    /**
     * 获取短信验证码
     * @param phone 手机号，必填
     * @return
     */
    @POST(METHOD_PREFIX + "sys.getPhoneCode3")
    Call<PhoneCodeResult> getPhoneCode3(@Query("phone") String phone);
    /**
     * 手机号注册
     */
    @POST(METHOD_PREFIX + "user.register")
    Call<PhoneRegisterResult> register(@Body RegisterParams r);

    /**
     * 第三方登录获取用户信息
     */
    @POST(METHOD_PREFIX + "user.login3")
    Call<LoginResult> login3(@Body ThirdLoginParams p);

    /**
     * 校验验证码
     * @param phone 手机号
     * @param code 验证码
     * @return
     */
    @POST(METHOD_PREFIX + "sys.checkCode")
    Call<RecommendResult> checkCode(@Query("phone") String phone,
                                   @Query("code") String code);

    /**
     * 设置推荐人
     * @param userId 当前用户id
     * @param recommendId 推荐人id
     * @return
     */
    @POST(METHOD_PREFIX + "user.setRecommendUser")
    Call<ResultBase> setRecommendUser(@Query("userId") int userId,
                                      @Query("recommendId") int recommendId);


    /**
     *获取推荐人id
     * @param userId 用户id
     */
    @POST(METHOD_PREFIX + "user.getRecommendId")
    Call<RecommendResult> getRecommendId(@Query("userId") int userId);


    /**
     * 手机号注册
     */
    @POST(METHOD_PREFIX + "user.phoneRegister")
    Call<ResultBase> phoneRegister(@Body RegisterParams r);

    /** 保存注册信息 **/
    @POST(METHOD_PREFIX + "user.saveUserRegInfo")
    Call<ResultBase> saveUserRegInfo(@Query("userId") int userId,
                                     @Query("name") String name, @Query("sex") int sex,
                                     @Query("birthday") String birthday, @Query("phone") String phone,
                                     @Query("college") String college, @Query("major") String major,
                                     @Query("cet4") String cet4, @Query("cet6") String cet6,
                                     @Query("wx") String wx, @Query("ic_login_qq") String ic_login_qq,
                                     @Query("targetCollege") String targetCollege, @Query("targetMajor") String targetMajor,
                                     @Query("regClass") int regClass);

    /**
     * All seven values go in the query string of a POST whose body is empty. A null `String`
     * argument is left out of the URL, while every `int` is always sent, even when it is zero.
     */
    @POST(METHOD_PREFIX + "user.insertTeacherInfo")
    Call<ResultBase> insertTeacherInfo(@Query("userId") int userId,
                                       @Query("name") String name, @Query("school") String school,
                                       @Query("major") String major, @Query("phone") String phone,
                                       @Query("memo") String memo, @Query("status") int status);

    /** 获取预测的分数 **/
    @POST(METHOD_PREFIX + "common.getForecastScore")
    Call<ForecastScoreResult> getForecastScore(@Query("userId") int userId);

    /** 修改密码 **/
    @POST(METHOD_PREFIX + "user.changeSecret")
    Call<ResultBase> changeSecret(@Body ChangeSecretParams changeSecretParams);

    /** 修改手机号 **/
    @POST(METHOD_PREFIX + "user.changePhone")
    Call<ResultBase> changePhone(@Body ChangePhoneParams changeSecretParams);

    /**
     * 忘记密码验证手机号
     */
    @POST(METHOD_PREFIX + "user.forgetSecret")
    Call<ResultBase> forgetSecret(@Body RegisterParams forgetSecretParams);

    /**
     * 检查手机号是否已注册
     * @param telephone 手机号
     * @return
     */
    @POST(METHOD_PREFIX + "user.checkphone")
    Call<CheckPhoneResult> checkPhone(@Query("telephone") String telephone);

    /**
     * Six device fields go in the query string, keyed by `userId`. A null `pushChannelId` or
     * version string is omitted rather than sent empty. `platform` is a plain `int` whose allowed
     * values are decided by the server.
     */
    @POST(METHOD_PREFIX + "user.updateDeviceInfo")
    Call<ResultBase> updateDeviceInfo(@Query("userId") int userId,
                                      @Query("pushChannelId") String pushChannelId, @Query("platform") int platform,
                                      @Query("devType") String devType, @Query("osVersion") String osVersion,
                                      @Query("appVersion") String appVersion);

    /**
     * 添加错误日志
     * @param errorInfo 错误信息
     * @return
     */
    @POST(METHOD_PREFIX + "common.addErrorLog")
    Call<ResultBase> addUserErrorLog(@Query("userId") int userId,
                                     @Query("errorInfo") String errorInfo, @Query("platform") int platform,
                                     @Query("devType") String devType, @Query("osVersion") String osVersion,
                                     @Query("appVersion") String appVersion);

    /**
     * 密码登录
     *
     * @return
     */
    @POST(METHOD_PREFIX + "user.loginSecret")
    Call<LoginResult> loginSecret(@Body LoginParams p);

    /**
     * 手机号绑定
     */
    @POST(METHOD_PREFIX + "user.bindPhone")
    Call<LoginResult> bindPhone(@Body BindPhoneParams p);

    /**
     * Sends only `userId` as a query parameter. The reply parses into `AvatarResult`, a different
     * class from the one returned by the upload methods below.
     */
    @POST(METHOD_PREFIX + "user.getUserIcon")
    Call<AvatarResult> getUserIcon(@Query("userId") int userId);

    /**
     * 退出登录
     */
    @POST(METHOD_PREFIX + "user.logoutUserInfo")
    Call<ResultBase> logoutUserInfo(@Query("userId") int userId);

/**
 * Marked deprecated, so callers compile with a warning. It posts a serialized `UserIconParams`
 * body to `user.saveUserIcon`, whereas `saveHeadPicture` below uploads the picture as multipart
 * parts to a different method string.
 */
@Deprecated
	@POST(METHOD_PREFIX + "user.saveUserIcon")
	Call<ResultBase> saveUserIcon(@Body UserIconParams userIconParams);

    /**
     * 保存个人头像
     */
    @Multipart
    @POST(METHOD_PREFIX + "user.saveHeadPicture")
    Call<ResultBase> saveHeadPicture(@PartMap Map<String, RequestBody> params);

    /**
     * 获取试题库列表
     *
     * @return
     */
    @POST(METHOD_PREFIX + "item.getTestItems2")
    Call<TestItemResult> getTestItems2(@Body TestItemParams p);

    /**
     * 获取试卷
     *
     * @param p
     * @return
     */
    @POST(METHOD_PREFIX + "item.getMyTestPaper")
    Call<TestPaperResult> getMyTestPaper(@Body TestPaperParams p);

    /**
     * 获取试卷
     *
     * @param p
     * @return
     */
    @POST(METHOD_PREFIX + "item.getTestPaper")
    Call<TestPaperResult> getTestPaper(@Body TestPaperParams p);

    /**
     * The response maps straight onto a model class instead of a `*Result` class. The `userId` and
     * `kpId` pair is sent as two query parameters.
     */
    @POST(METHOD_PREFIX + "item.getUserItemInfo")
    Call<UserItemInfo> getUserItemInfo(@Query("userId") int userId, @Query("kpId") int kpId);

    /**
     * 真题演练
     */
    @POST(METHOD_PREFIX + "item.getPracticeItems")
    Call<PracticeItemResult> getPracticeItems(@Body PracticeItemParams p);

    /**
     * The filter and paging fields travel inside the serialized `ErrorItemParams` body. No query
     * parameters are added beyond the method name.
     */
    @POST(METHOD_PREFIX + "item.getErrorItems")
    Call<ErrorItemResult> getErrorItems(@Body ErrorItemParams e);

    /**
     * 个人中心检测报告
     */
    @POST(METHOD_PREFIX + "user.getUserReportList")
    Call<ReportResult> getUserReportList(@Body UserRankParams p);

    /**
     * 获取个人排名
     */
    @POST(METHOD_PREFIX + "user.getUserRank")
    Call<UserRankResult> getUserRank(@Body UserRankParams c);

    /**
     * Takes the same `UserRankParams` type as `getUserReportList` and `getUserRank`, so one params
     * object can be reused across all three requests. The reply is only the base status.
     */
    @POST(METHOD_PREFIX + "user.genReport")
    Call<ResultBase> genReport(@Body UserRankParams c);

    /**
     * 获得试题信息
     */
    @POST(METHOD_PREFIX + "item.getItemInfo")
    Call<ItemInfoResult> getItemInfo(@Body ItemInfoParams itemInfoParams);

    /**
     * 做题提交答案
     */
    @POST(METHOD_PREFIX + "item.uploadAnswer")
    Call<TestSubmitResult> uploadAnswer(@Body AnswerParams a);

    /**
     * 试卷提交
     */
    @POST(METHOD_PREFIX + "item.uploadAnswerPaper")
    Call<TestSubmitResult> uploadAnswerPaper(@Body AnswerPaperParams a);

    /**
     * 添加到收藏列表
     */
    @POST(METHOD_PREFIX + "item.addFavorites")
    Call<ResultBase> addFavorites(@Body FavoriteParams f);

    /**
     * 从收藏列表中删除
     */
    @POST(METHOD_PREFIX + "item.deleteFavorites")
    Call<ResultBase> deleteFavorites(@Body FavoriteParams f);

    /**
     * 获取我的收藏列表
     */
    @POST(METHOD_PREFIX + "item.getUserFavItems")
    Call<TestItemResult> getUserFavItems(@Body MyFavorParams m);

    /**
     * 获取用户笔记
     */
    @POST(METHOD_PREFIX + "item.getUserNote")
    Call<NoteResult> getUserNote(@Body MyNoteCommonParams n);

    /**
     * 全目录做题
     */
    @POST(METHOD_PREFIX + "item.getPaperItems")
    Call<TestItemResult> getPaperItems(@Body PaperItemParams p);

    /**
     * 知识点掌握程度
     *
     * @return
     */

    @POST(METHOD_PREFIX + "item.getUserSubKpProgress")
    Call<KpProgressResult> getUserSubKpProgress(@Body KpProgressParams k);

    /**
     * Writes a note through an `AddNoteParams` body. `getItemNote` below reads notes back with a
     * separate params type, so the two do not share a request shape.
     */
    @POST(METHOD_PREFIX + "item.addItemNote")
    Call<ResultBase> addItemNote(@Body AddNoteParams a);

    /**
     * Returns `NoteResult`, the same class `getUserNote` returns, which lets one parser handle
     * both item-level and user-level note lists.
     */
    @POST(METHOD_PREFIX + "item.getItemNote")
    Call<NoteResult> getItemNote(@Body GetNoteParams g);

    /**
     * The course switch is described entirely by the `ChangeCourseParams` body. Only the base
     * status comes back, so any updated course data has to be fetched again, for example with
     * `getSelectedCourse`.
     */
    @POST(METHOD_PREFIX + "item.changeCourse")
    Call<ResultBase> changeCourse(@Body ChangeCourseParams c);

    /**
     * 清空做题历史
     */
    @POST(METHOD_PREFIX + "item.clearUserItemHis")
    Call<ResultBase> clearUserItemHistory(@Body ClearUserItemParams c);

    /**
     * 获取课程列表
     * @param userId
     * @return
     */
    @POST(METHOD_PREFIX + "item.getCourseList")
    Call<CourseResult> getCourseList(@Query("userId") int userId);

    /**
     * Shares `CourseResult` with `getCourseList`, so screens can render either the full list or
     * the selected course with the same model. Only `userId` is sent.
     */
    @POST(METHOD_PREFIX + "item.getSelectedCourse")
    Call<CourseResult> getSelectedCourse(@Query("userId") int userId);

    /**
     * Paging comes from the `PageParams` body rather than from `start`/`rows` query parameters,
     * unlike most paged lists in this interface.
     */
    @POST(METHOD_PREFIX + "sys.getQuestions")
    Call<FrequencyQuestionResult> getQuestions(@Body PageParams p);

    /**
     * The `id` here is a `String`, unlike the `int` ids elsewhere. It is URL-encoded into the
     * query, and passing null drops the parameter entirely.
     */
    @POST(METHOD_PREFIX + "sys.getQuestion")
    Call<FrequencyResult> getQuestion(@Query("id") String id);

    /**
     * `type` selects which banner set the server returns. Its values are defined server-side and
     * not constrained here.
     */
    @POST(METHOD_PREFIX + "sys.getMainBanner")
    Call<BannerResult> getMainBanner(@Query("type") int type);

    /**
     * Sends the rating as a serialized `SatisfactionParams` body and receives only the base
     * status.
     */
    @POST(METHOD_PREFIX + "sys.appEvaluate")
    Call<ResultBase> appEvaluate(@Body SatisfactionParams s);

    /** 修改个人信息 **/
    @POST(METHOD_PREFIX + "user.setPersonInfo")
    Call<ResultBase> setPersonInfo(@Query("userId") int userId,
                                   @Query("nickName") String nickName, @Query("realName") String realName,
                                   @Query("school") String school);

    /** 获取个人信息 **/
    @POST(METHOD_PREFIX + "user.getPersonInfo")
    Call<PersonInfoResult> getPersonInfo(@Query("userId") int userId);

    /* 更新个人信息 */
    @POST(METHOD_PREFIX + "user.setPersonInfo")
    Call<ResultBase> updatePersonProfile(@Body ProfileEntity profile);
    /* 增加关注题目 */
    @POST(METHOD_PREFIX + "question.addFocusQuestion")
    Call<AddFocusQuestionResult> addFocusQuestion(@Query("id") int id,
                                                  @Query("userId") int userId);

    /**
     * `focusUserId` is the user being followed and `userId` the one following. `deleteFocusUser`
     * takes the same two names, so swapping the arguments would act on the wrong relationship.
     */
    @POST(METHOD_PREFIX + "question.addFocusUser")
    Call<AddFocusUserResult> addFocusUser(@Query("focusUserId") int focusUserId,
                                          @Query("userId") int userId);

    /**
     * Unlike the other question-focus lookups, which pass `userId` as a query parameter, this one
     * sends a serialized `FocusUserParams` body.
     */
    @POST(METHOD_PREFIX + "question.searchFocusQuestion")
    Call<FocusQuestionResult> searchFocusQuestion(@Body FocusUserParams u);

    /**
     * Returns `InterestUserResult`, the same class used by `searchInterestUser` and
     * `searchMyPassiveFocusUser`, so all three user lists share one parser.
     */
    @POST(METHOD_PREFIX + "question.searchFocusUser")
    Call<InterestUserResult> searchFocusUser(@Query("userId") int userId);

    /**
     * Mirror of `addFocusUser`, with the same parameter names and order. The reply type
     * `DeleteFocusUserResult` is distinct from the add result.
     */
    @POST(METHOD_PREFIX + "question.deleteFocusUser")
    Call<DeleteFocusUserResult> deleteFocusUser(
            @Query("focusUserId") int focusUserId, @Query("userId") int userId);

    /**
     * `start` and `rows` page the list. Both are primitive `int`s, so they are always sent, and
     * zero is transmitted as `0` rather than omitted.
     */
    @POST(METHOD_PREFIX + "question.searchInterestUser")
    Call<InterestUserResult> searchInterestUser(@Query("userId") int userId,
                                                @Query("start") int start, @Query("rows") int rows);

    /**
     * Takes only `userId` and has no paging parameters, so the server decides how many entries
     * come back.
     */
    @POST(METHOD_PREFIX + "question.searchMyPassiveFocusUser")
    Call<InterestUserResult> searchMyPassiveFocusUser(
            @Query("userId") int userId);


    /**
     * Uses `SearchAnswerParams`, the same body type as `searchAnswerByUserId`. One filled params
     * object can therefore fetch both a user's questions and that user's answers.
     */
    @POST(METHOD_PREFIX + "question.searchQuestionByUserId")
    Call<SearchInterestQuestionResult> searchQuestionByUserId(@Body SearchAnswerParams a);

    /**
     * Paged with `start` and `rows` in the query string. It returns the same
     * `SearchInterestQuestionResult` as `searchQuestionByUserId`.
     */
    @POST(METHOD_PREFIX + "question.searchInterestQuestion")
    Call<SearchInterestQuestionResult> searchInterestQuestion(
            @Query("userId") int userId, @Query("start") int start,
            @Query("rows") int rows);

    /**
     * Reverses `addFocusQuestion`, which takes the same `id` and `userId` pair as query
     * parameters.
     */
    @POST(METHOD_PREFIX + "question.deleteFocusQuestion")
    Call<DeleteFocusQuestionResult> deleteFocusQuestion(@Query("id") int id,
                                                        @Query("userId") int userId);

    /**
     * Only the question `id` is sent, with no user, so the server cannot tie the hit to a user.
     * The reply is `ResultBaseIntData`, a base result carrying an integer payload.
     */
    @POST(METHOD_PREFIX + "question.updateQuestionHitsCount")
    Call<ResultBaseIntData> updateQuestionHitsCount(@Query("id") int id);

    /**
     * The first of three subject lookups that each take only `userId`. Each returns its own result
     * class.
     */
    @POST(METHOD_PREFIX + "question.searchSubjectsInfo")
    Call<SubjectInfoResult> searchSubjectsInfo(@Query("userId") int userId);

    /**
     * Same single `userId` input as `searchSubjectsInfo`, but parsed into `SearchSubjectResult`.
     */
    @POST(METHOD_PREFIX + "question.searchSubjects")
    Call<SearchSubjectResult> searchSubjects(@Query("userId") int userId);

    /**
     * Lists the subjects the user follows, keyed by `userId` alone.
     */
    @POST(METHOD_PREFIX + "question.searchMyFocusSubjects")
    Call<FocusSubjectsResult> searchMyFocusSubjects(@Query("userId") int userId);

    /**
     * The method string's spelling differs from the Java method name. Only the string reaches the
     * server, so the Java name can be renamed freely but the string must stay exactly as written.
     */
    @POST(METHOD_PREFIX + "question.addFocuSubjects")
    Call<AddFocusSubjectResult> addFocusSubjects(@Body AddFocusSubjectParams a);

    /**
     * The subject or question to exclude is described in the `AddNotFocusInfoParams` body. The
     * reply parses into `AddNotFocusResult`.
     */
    @POST(METHOD_PREFIX + "question.addNotFocusInfo")
    Call<AddNotFocusResult> addNotFocusInfo(@Body AddNotFocusInfoParams a);

    /**
     * Subject id, paging and any other filters travel in the `SubjectDetailParams` body rather
     * than in the query string.
     */
    @POST(METHOD_PREFIX + "question.searchQuestionBySubjectsId")
    Call<SubjectDetailResult> searchQuestionBySubjectsId(
            @Body SubjectDetailParams s);

    /**
     * Like and unlike for questions take the same `questionId` and `userId` query pair. Each
     * returns its own result class.
     */
    @POST(METHOD_PREFIX + "question.addQuestionZan")
    Call<AddQuestionZanResult> addQuestionZan(@Query("questionId") int questionId,
                                              @Query("userId") int userId);

    /**
     * Reverses `addQuestionZan` with identical parameter names, so the same two ids can be passed
     * to either call.
     */
    @POST(METHOD_PREFIX + "question.deleteQuestionZan")
    Call<DeleteQuestionZanResult> deleteQuestionZan(@Query("questionId") int questionId,
                                                    @Query("userId") int userId);

    /**
     * Paged with `start` and `rows`. `searchGoodReply` below shares the result class but has no
     * paging.
     */
    @POST(METHOD_PREFIX + "question.searchNormalReply")
    Call<SearchReplyResult> searchNormalReply(@Query("questionId") int questionId,
                                              @Query("userId") int userId, @Query("start") int start, @Query("rows") int rows);

    /**
     * Omits `start` and `rows`, so the server decides how many replies are returned. The parser is
     * the same `SearchReplyResult` as `searchNormalReply`.
     */
    @POST(METHOD_PREFIX + "question.searchGoodReply")
    Call<SearchReplyResult> searchGoodReply(@Query("questionId") int questionId,
                                            @Query("userId") int userId);

    /**
     * Reply text and ids go in the `AddQuestionReplyParams` body. The reply parses into
     * `AddQuestionReplyResult`.
     */
    @POST(METHOD_PREFIX + "question.addQuestionReply")
    Call<AddQuestionReplyResult> addQuestionReply(@Body AddQuestionReplyParams a);

    /**
     * Shares `question.getUserInfo` with `getUserInfo` below and additionally sends `state`.
     * Choosing between the two Java methods only decides whether that parameter appears in the
     * URL.
     */
    @POST(METHOD_PREFIX + "question.getUserInfo")
    Call<UserInfoResult> getUserInfoByState(@Query("userId") int userId, @Query("state") int state);

    /**
     * Same endpoint as `getUserInfoByState`, but with no `state` query parameter, so the server
     * applies whatever it does when `state` is absent.
     */
    @POST(METHOD_PREFIX + "question.getUserInfo")
    Call<UserInfoResult> getUserInfo(@Query("userId") int userId);

    /**
     * Sends no user id, so the result depends only on paging, with `start` and `rows` in the query
     * string.
     */
    @POST(METHOD_PREFIX + "question.searchQuestionOrderZan")
    Call<SearchQuestionResult> searchQuestionOrderZan(@Query("start") int start,
                                                      @Query("rows") int rows);

    /**
     * `deviceId` is a `String`; if it is null, Retrofit leaves it out of the URL while the three
     * `int`s are still sent.
     */
    @POST(METHOD_PREFIX + "question.searchRecommendQuestion")
    Call<ReQuestionResult> searchRecommendQuestion(@Query("userId") int userId,
                                                   @Query("start") int start, @Query("rows") int rows,
                                                   @Query("deviceId") String deviceId);

    /**
     * The Java name drops the `Question` word that the method string contains. `deleteReplyZan`
     * below returns the same `ReplyZanResult`, so one parser handles both directions.
     */
    @POST(METHOD_PREFIX + "question.addQuestionReplyZan")
    Call<ReplyZanResult> addReplyZan(@Query("replyId") int replyId,
                                     @Query("userId") int userId);

    /**
     * Reverses `addReplyZan` with the same `replyId` and `userId` parameters and the same result
     * type.
     */
    @POST(METHOD_PREFIX + "question.deleteQuestionReplyZan")
    Call<ReplyZanResult> deleteReplyZan(@Query("replyId") int replyId,
                                        @Query("userId") int userId);

    /* 搜索题目关键字 */
    @POST(METHOD_PREFIX + "question.searchSearchKeyword")
    Call<SearchKeywordResult> searchSearchKeyword();

    /* 搜索题目 */
    @POST(METHOD_PREFIX + "question.searchQuestionByQuestionText")
    Call<SearchQuestionResult> searchQuestionByText(@Body SearchParams s);

    /**
     * Posts the question as a serialized `AddQuestionParams` body. `addQuestionWithFiles` reaches
     * the same method string with multipart parts instead.
     */
    @POST(METHOD_PREFIX + "question.addQuestion")
    Call<AddQuestionResult> addQuestion(@Body AddQuestionParams q);

    @POST(METHOD_PREFIX + "question.addQuestion")
    @Multipart
    Call<AddQuestionResult> addQuestionWithFiles(@PartMap Map<String, RequestBody> params);

    /**
     * Multipart like `addBkQuestion`. The parts the server expects for an update are defined by
     * the map the caller builds, and nothing here checks them.
     */
    @Multipart
    @POST(METHOD_PREFIX + "bk.updateBkQuestion")
    Call<ResultBase> updateBkQuestion(@PartMap Map<String, RequestBody> params);

    /**
     * Same `common.addErrorLog` method string as `addUserErrorLog`, but without `userId`, so it
     * can report errors before a user is known.
     */
    @POST(METHOD_PREFIX + "common.addErrorLog")
    Call<ResultBase> addErrorLog(@Query("errorInfo") String errorInfo,
                                 @Query("platform") int platform, @Query("devType") String devType,
                                 @Query("osVersion") String osVersion,
                                 @Query("appVersion") String appVersion);

    /**
     * Feedback content travels in the `FeedbackParams` body and only the base status comes back.
     */
    @POST(METHOD_PREFIX + "sys.feedback")
    Call<ResultBase> feedback(@Body FeedbackParams f);

    /**
     * `visible` is sent as a plain `int` and `userId` identifies the acting user.
     * `updateQuestionCommentVisible` uses the same three-parameter shape for comments.
     */
    @POST(METHOD_PREFIX + "bk.updateQuestionVisible")
    Call<ResultBase> updateQuestionVisible(@Query("id") int id,
                                           @Query("visible") int visible, @Query("userId") int userId);

    /**
     * Sends only the question `id` and the acting `userId`. Reopening, if the server supports it,
     * is not exposed in this interface.
     */
    @POST(METHOD_PREFIX + "bk.closeQuestion")
    Call<ResultBase> closeQuestion(@Query("id") int id, @Query("userId") int userId);

    /**
     * Combines class, `type` and paging filters. All five values are primitive `int`s and always
     * appear in the URL.
     */
    @POST(METHOD_PREFIX + "bk.getBkTaskPreList")
    Call<ActiveInfoResult> getBkTaskPreList(@Query("userId") int userId,
                                            @Query("classId") int classId, @Query("type") int type,
                                            @Query("start") int start, @Query("rows") int rows);

    /**
     * Comment-level counterpart of `updateQuestionVisible`, taking identical parameter names.
     */
    @POST(METHOD_PREFIX + "bk.updateQuestionCommentVisible")
    Call<ResultBase> updateQuestionCommentVisible(@Query("id") int id,
                                                  @Query("visible") int visible, @Query("userId") int userId);

    /**
     * Multipart reply; the map parameter is named `param` here, but only its entries matter to
     * Retrofit.
     */
    @POST(METHOD_PREFIX + "bk.replyBkQuestion")
    @Multipart
    Call<ResultBase> replyBkQuestion(@PartMap Map<String, RequestBody> param);

    /**
     * Deletes by comment `id` together with the acting `userId`, both sent as query parameters.
     */
    @POST(METHOD_PREFIX + "bk.deleteQuestionComment")
    Call<ResultBase> deleteQuestionComment(@Query("id") int id,
                                           @Query("userId") int userId);

    /**
     * Lists classes for one `userId`. Each entry's details can then be fetched with
     * `getBkClasssById`.
     */
    @POST(METHOD_PREFIX + "bk.getBkClassList")
    Call<BkClassResult> getBkClassList(@Query("userId") int userId);

    /**
     * Looks up a single class by `id` alone, with no user id sent.
     */
    @POST(METHOD_PREFIX + "bk.getBkClasssById")
    Call<BkClassInfoResult> getBkClasssById(@Query("id") int id);

    /**
     * Seven integer filters, with paging last. Because they are primitives, a caller cannot omit
     * `status`, `type` or `flag`; it must pick a value the server accepts.
     */
    @POST(METHOD_PREFIX + "bk.getBkQuestionList")
    Call<QuestionListResult> getBkQuestionList(@Query("userId") int userId,
                                               @Query("classId") int classId, @Query("status") int status,
                                               @Query("type") int type, @Query("flag") int flag,
                                               @Query("start") int start, @Query("rows") int rows);

    /**
     * `userName` is the name shown inside the class. `updateBkUserName` later changes it using the
     * same `userId` and `classId` pair.
     */
    @POST(METHOD_PREFIX + "bk.joinBkClass")
    Call<ResultBase> joinBkClass(@Query("userId") int userId,
                                 @Query("classId") int classId, @Query("userName") String userName);

    /**
     * Reverses `joinBkClass` using the same `userId` and `classId` pair, without a name.
     */
    @POST(METHOD_PREFIX + "bk.removeBkClass")
    Call<ResultBase> removeBkClass(@Query("userId") int userId,
                                   @Query("classId") int classId);

    /**
     * Shares `bk.getBkTaskList` with `getBkTaskListByStatus`; this form sends no `status`
     * parameter at all.
     */
    @POST(METHOD_PREFIX + "bk.getBkTaskList")
    Call<ActiveInfoResult> getBkTaskList(@Query("classId") int classId);

    /**
     * Same endpoint as `getBkTaskList` with an extra `status` filter in the query string.
     */
    @POST(METHOD_PREFIX + "bk.getBkTaskList")
    Call<ActiveInfoResult> getBkTaskListByStatus(@Query("classId") int classId,
                                                 @Query("status") int status);

    /**
     * Task detail needs both the task `id` and its `classId`; both are sent as query parameters.
     */
    @POST(METHOD_PREFIX + "bk.getBkTaskInfo")
    Call<BkTaskInfoResult> getBkTaskInfo(@Query("id") int id,
                                         @Query("classId") int classId);

    /**
     * Class-wide analysis. `getBkTaskAnalysisWithUser` hits the same method string and adds
     * `userId` to narrow the result to one user.
     */
    @POST(METHOD_PREFIX + "bk.getBkTaskAnalysis")
    Call<BkTaskAnalysisResult> getBkTaskAnalysis(@Query("id") int id,
                                                 @Query("classId") int classId);

    /**
     * Identical to `getBkTaskAnalysis` apart from the extra `userId` query parameter.
     */
    @POST(METHOD_PREFIX + "bk.getBkTaskAnalysis")
    Call<BkTaskAnalysisResult> getBkTaskAnalysisWithUser(@Query("id") int id,
                                                         @Query("classId") int classId, @Query("userId") int userId);

    /**
     * Class-wide results for a task; the user-specific form below reuses the same method string.
     */
    @POST(METHOD_PREFIX + "bk.getBkTaskResult")
    Call<BkTaskResult> getBkTaskResultByClass(@Query("id") int id,
                                              @Query("classId") int classId);

    /**
     * Adds `userId` to the `bk.getBkTaskResult` request. The response class `BkTaskResult` is the
     * same for both forms.
     */
    @POST(METHOD_PREFIX + "bk.getBkTaskResult")
    Call<BkTaskResult> getBkTaskResult(@Query("id") int id,
                                       @Query("classId") int classId, @Query("userId") int userId);

    /**
     * Changes a task's `status` within a class. The numeric status values are defined by the
     * server.
     */
    @POST(METHOD_PREFIX + "bk.updateBkTaskStatus")
    Call<ResultBase> updateBkTaskStatus(@Query("id") int id,
                                        @Query("classId") int classId, @Query("status") int status);

    /**
     * The whole answer is one `String` in the URL query, URL-encoded by Retrofit. It parses into
     * the same `TestSubmitResult` class used by `uploadAnswer`.
     */
    @POST(METHOD_PREFIX + "bk.uploadBkTaskAnswer")
    Call<TestSubmitResult> uploadBkTaskAnswer(@Query("userId") int userId,
                                              @Query("taskId") int taskId, @Query("answer") String answer);

    /**
     * Takes no arguments, so the request carries only the method name.
     */
    @POST(METHOD_PREFIX + "bk.getBkReportDemo")
    Call<BkReportDemoResult> getBkReportDemo();

    /**
     * The Java name and the method string order their words differently; only the string is sent.
     * start and rows page the ranking.
     */
    @POST(METHOD_PREFIX + "bk.getClassBkUserList")
    Call<MemberInfoResult> getBkClassUserList(@Query("classId") int classId,
                                              @Query("start") int start, @Query("rows") int rows);

    /**
     * Pairs with `getTaskItems` below, which takes the same task `id`. One returns a count and the
     * other the items.
     */
    @POST(METHOD_PREFIX + "bk.getTaskItemCount")
    Call<ItemCountResult> getTaskItemCount(@Query("id") int id);

    /**
     * Returns `TestItemResult`, the class the practice item lists use, so task items can be
     * rendered like ordinary test items.
     */
    @POST(METHOD_PREFIX + "bk.getTaskItems")
    Call<TestItemResult> getTaskItems(@Query("id") int id);

    /**
     * `id` is the task being copied and `classId` the target class. `userId` identifies who
     * performs the copy.
     */
    @POST(METHOD_PREFIX + "bk.copyBkTask")
    Call<ResultBase> copyBkTask(@Query("userId") int userId,
                                @Query("id") int id, @Query("classId") int classId);

    /**
     * `content` is URL-encoded into the query string even though this is a POST, and the request
     * body stays empty.
     */
    @POST(METHOD_PREFIX + "bk.reportQuestion")
    Call<ResultBase> reportQuestion(@Query("questionId") int questionId,
                                    @Query("type") int type, @Query("userId") int userId,
                                    @Query("content") String content);

    /**
     * Deletes a question by `id` for the acting `userId`, both as query parameters.
     */
    @POST(METHOD_PREFIX + "bk.deleteQuestion")
    Call<ResultBase> deleteQuestion(@Query("id") int id,
                                    @Query("userId") int userId);

    /**
     * Keyed only by `userId`; the reply parses into `PreTaskClassResult`.
     */
    @POST(METHOD_PREFIX + "bk.getPreTaskClass")
    Call<PreTaskClassResult> getPreTaskClass(@Query("userId") int userId);

    /**
     * Fetches one question by `id` with no user context.
     */
    @POST(METHOD_PREFIX + "bk.getBkQuestionInfo")
    Call<QuestionInfoResult> getBkQuestionInfo(@Query("id") int id);

    /**
     * Multipart creation. The part names and files come entirely from the caller's map, the same
     * pattern `updateBkQuestion` uses.
     */
    @Multipart
    @POST(METHOD_PREFIX + "bk.addBkQuestion")
    Call<ResultBase> addBkQuestion(@PartMap Map<String, RequestBody> params);

    /**
     * Comments for one question `id`, paged by `start` and `rows`.
     */
    @POST(METHOD_PREFIX + "bk.getBkQuestionComment")
    Call<QuestionCommentResult> getBkQuestionComment(@Query("id") int id,
                                                     @Query("start") int start, @Query("rows") int rows);

    /**
     * Uses the same `userId`, `classId` and `userName` trio as `joinBkClass` and returns its own
     * result class.
     */
    @POST(METHOD_PREFIX + "bk.updateBkUserName")
    Call<UpdateBkUserNameResult> updateBkUserName(@Query("userId") int userId,
                                                  @Query("classId") int classId, @Query("userName") String userName);

    /**
     * Acts on one user within one class, identified by the `userId` and `classId` pair.
     */
    @POST(METHOD_PREFIX + "bk.closeBkUser")
    Call<CloseBkUserResult> closeBkUser(@Query("userId") int userId,
                                        @Query("classId") int classId);

    /**
     * `type` is a plain `int` whose meaning is set server-side; it is always sent.
     */
    @POST(METHOD_PREFIX + "bk.updateBkUserType")
    Call<UpdateUserTypeResult> updateBkUserType(@Query("userId") int userId,
                                                @Query("classId") int classId, @Query("type") int type);

    /**
     * Multipart upload so that an answer can carry files. Every part, including ids, must be
     * supplied in the map.
     */
    @Multipart
    @POST(METHOD_PREFIX + "answer.addAnswer")
    Call<AddAnswerResult> addAnswer(@PartMap Map<String, RequestBody> params);

    /**
     * `sortType` is an `int` chosen by the caller and always sent; the ordering it selects is
     * decided by the server.
     */
    @POST(METHOD_PREFIX + "answer.searchAllAnswer")
    Call<SearchAllAnswerResult> searchAllAnswer(@Query("questionId") int questionId,
                                                @Query("userId") int userId, @Query("sortType") int sortType);

    /**
     * @param questionId
     * @param userId
     * @return
     */
    @POST(METHOD_PREFIX + "answer.getMainAnswerByQuestionId")
    Call<MainAnswerResult> getMainAnswerByQuestionId(
            @Query("questionId") int questionId, @Query("userId") int userId);

    /**
     * Here the answer id is named `id`, whereas the question like calls use `questionId`. The
     * query key must match the name shown.
     */
    @POST(METHOD_PREFIX + "answer.addAnswerZan")
    Call<AddAnswerZanResult> addAnswerZan(@Query("id") int id,
                                          @Query("userId") int userId);

    /**
     * Reverses `addAnswerZan` with the same `id` and `userId` keys.
     */
    @POST(METHOD_PREFIX + "answer.deleteAnswerZan")
    Call<DeleteAnswerZanResult> deleteAnswerZan(@Query("id") int id, @Query("userId") int userId);

    /**
     * Reuses `SearchAnswerParams`, the same body type as `searchQuestionByUserId`. It returns
     * `SearchAllAnswerResult`, shared with `searchAllAnswer`.
     */
    @POST(METHOD_PREFIX + "answer.searchAnswerByUserId")
    Call<SearchAllAnswerResult> searchAnswerByUserId(
            @Body SearchAnswerParams a);

    /**
     * 提交课程评论
     * @param content 评论内容
     * @param courseId 课程id
     * @param userId 用户id
     * @return
     */
    @POST(METHOD_PREFIX + "course.addCourseComment")
    Call<ResultBase> addCourseComment(@Query("content") String content,
                                      @Query("courseId") int courseId,
                                      @Query("userId") int userId);

    @GET(METHOD_PREFIX + "course.getCourseCommentList")
    Call<CommentResult> getCourseCommentList(@Query("courseId") int courseId,
                                             @Query("start") int start, @Query("rows") int rows);

    /**
     * Takes no arguments and returns the full class list as a `ClassResult`.
     */
    @POST(METHOD_PREFIX + "course.getClassList")
    Call<ClassResult> getClassList();

    /**
     * 获取视频子课程
     */
    @GET(METHOD_PREFIX + "course.getSonCourse")
    Call<VideoResult> getSonCourse(@Query("courseId") int courseId);

    /**
     * 视频播放权限
     * @param vid 视频id
     * @return
     */
    @POST(METHOD_PREFIX + "vod.getPlayAuth")
    Call<VidResult> getPlayAuth(@Query("vid") String vid);


    /**
     *获取二级分类子课程
     * @param courseId 父课程id
     * @return
     */
    @POST(METHOD_PREFIX + "course.getSonCourseWithSection")
    Call<CourseMenuResult> getSonCourseWithSection(
            @Query("courseId") int courseId);

    /**
     *课程添加评论
     * @param content
     * @param subCourseId
     * @param userId
     * @return
     */
    @POST(METHOD_PREFIX + "course.addVideoComment")
    Call<ResultBase> addVideoComment(@Query("content") String content,
                                     @Query("subCourseId") int subCourseId,@Query("userId") int userId);

    /**
     * Both `seconds` and `progress` are `int`s, so a fractional playback position has to be
     * converted by the caller before the call. The reply parses into `WatchVideoResult`.
     */
    @POST(METHOD_PREFIX + "course.saveWatchTime")
    Call<WatchVideoResult> saveWatchTime(
            @Query("subCourseId") int subCourseId,
            @Query("userId") int userId,
            @Query("seconds") int seconds,
            @Query("progress") int progress);

    /**
     * Shares `CollectOnlineCourseParams` with `deselectOnlineCourse`. This call returns only the
     * base status.
     */
    @POST(METHOD_PREFIX + "course.collectOnlineCourse")
    Call<ResultBase> collectOnlineCourse(@Body CollectOnlineCourseParams c);

    /**
     * Unlike `collectOnlineCourse`, this returns a `CourseMenuResult`, so the caller receives
     * course menu data back from the same kind of request body.
     */
    @POST(METHOD_PREFIX + "course.deselectOnlineCourse")
    Call<CourseMenuResult> deselectOnlineCourse(@Body CollectOnlineCourseParams c);

    /**
     * Lists a user's addresses. The ids in the result are what `setAddressDefault`,
     * `deleteUserAddress` and `updateUserAddress` expect.
     */
    @POST(METHOD_PREFIX + "shop.getUserAddressList")
    Call<AddrsResult> getUserAddressList(@Query("userId") int userId);

    /** 更新用户默认收获地址 **/
    @POST(METHOD_PREFIX + "shop.setAddressDefault")
    Call<ResultBase> setAddressDefault(@Query("id") int id,
                                       @Query("userId") int userId);

    /**
     * Six query parameters with the address text URL-encoded. A null `memo` or other `String` is
     * dropped from the URL instead of being sent as empty.
     */
    @POST(METHOD_PREFIX + "shop.addUserAddress")
    Call<ResultBase> addUserAddress(@Query("userId") int userId,
                                    @Query("city") String city, @Query("detail") String detail,
                                    @Query("username") String username, @Query("phone") String phone,
                                    @Query("memo") String memo);

    /**
     * Deletes by address `id` alone; no `userId` is sent with it.
     */
    @POST(METHOD_PREFIX + "shop.deleteUserAddress")
    Call<ResultBase> deleteUserAddress(@Query("id") int id);

    /**
     * Same text fields as `addUserAddress`, but keyed by the address `id` instead of `userId`.
     */
    @POST(METHOD_PREFIX + "shop.updateUserAddress")
    Call<ResultBase> updateUserAddress(@Query("id") int id,
                                       @Query("city") String city, @Query("detail") String detail,
                                       @Query("username") String username, @Query("phone") String phone,
                                       @Query("memo") String memo);

    /**
     * 获取折扣信息
     *
     * @param code
     * @return
     */
    @POST(METHOD_PREFIX + "shop.getDiscountInfo")
    Call<PreferentailResult> getDiscountInfo(@Query("code") String code);


    //用户收藏商品
    @POST(METHOD_PREFIX + "shop.addFavoritesItems")
    Call<CollectResult> addFavoritesItems(@Query("userId") int userId,
                                          @Query("itemId") int itemId);


    //用户删除已收藏的商品
    @POST(METHOD_PREFIX + "shop.delFavoritesItems")
    Call<CollectResult> delFavoritesItems(@Query("userId") int userId,
                                          @Query("itemId") int itemId);

    /**
     * One of three methods on `shop.getCourseInfo`. This one sends only paging,
     * `getCourseInfoByTypes` adds `types`, and `getCourseInfoByKp` adds `kpId`.
     */
    @GET(METHOD_PREFIX + "shop.getCourseInfo")
    Call<CourseInfoResult> getCourseInfo(@Query("start") int start, @Query("rows") int rows);

    /**
     * `types` is one `String` query value whose format is agreed with the server. Passing null
     * makes the request identical to `getCourseInfo`.
     */
    @GET(METHOD_PREFIX + "shop.getCourseInfo")
    Call<CourseInfoResult> getCourseInfoByTypes(@Query("start") int start, @Query("rows") int rows,
                                                @Query("types") String types);

    /**
     * GET with no arguments. It parses into `GoodsInfoResult`, the same class `getGoodsInfo`
     * returns for a single item.
     */
    @GET(METHOD_PREFIX + "shop.getLiveGoodsInfo")
    Call<GoodsInfoResult> getLiveGoodsInfo();


    //获取所有推荐课程

    @POST(METHOD_PREFIX + "shop.getAllRecommendCourse")
    Call<ReCourseResult> getAllRecommendCourse(@Query("userId") int userId);

    /**
     * Paged counterpart sharing `ReCourseResult` with `getAllRecommendCourse`, which takes only
     * `userId`.
     */
    @POST(METHOD_PREFIX + "shop.getUserCourse")
    Call<ReCourseResult> getUserCourse(@Query("userId") int userId,
                                       @Query("start") int start, @Query("rows") int rows);

    /**
     * 获取知识点商品推荐课程
     * @param start
     * @param rows
     * @param kp_id
     * @return
     */
    @GET(METHOD_PREFIX + "shop.getCourseInfo")
    Call<CourseInfoResult> getCourseInfoByKp(@Query("kpId") int kp_id, @Query("start") int start, @Query("rows") int rows);


    //版本检测
    @POST(METHOD_PREFIX + "sys.checkVersion")
    Call<VersionResult> checkVersion(@Query("platform") int platform, @Query("build") int build,
                                     @Query("version") String version, @Query("jd") double jd,
                                     @Query("wd") double wd, @Query("appId") String appId);

    //消息推送列表
    @POST(METHOD_PREFIX + "sys.getPushMsgList")
    Call<PushMsgListResult> getPushMsgList(@Query("userId") int userId, @Query("start") int start,
                                           @Query("rows") int rows);

    /**
     * 获取售卖页面课程信息
     * @param itemId 商品id
     * @return
     */
    @POST(METHOD_PREFIX + "shop.getGoodsInfo")
    Call<GoodsInfoResult> getGoodsInfo(@Query("itemId") int itemId);

    /**
     * Keyed by `itemId` like `getGoodsInfo`, but parsed into its own `PraticeGoodsInfoResult`
     * class.
     */
    @POST(METHOD_PREFIX + "shop.getPracticeGoodsInfo")
    Call<PraticeGoodsInfoResult> getPracticeGoodsInfo(@Query("itemId") int itemId);

    /**
     * 获取视频商品信息
     *
     * @param id
     * @return
     */
    @POST(METHOD_PREFIX + "shop.getVideoGoodsInfo")
    Call<CourseVideoResult> getVideoGoodsInfo(@Query("itemId") int id);

    /** 根据课程id获取商品id **/
    @POST(METHOD_PREFIX + "shop.getItemIdByCourseId")
    Call<GetIdResult> getItemIdByCourseId(@Query("id") int id);

    /**
     * Every value, including `total_fee`, is a `String`, so the caller formats the amount exactly
     * as the payment signer expects; Retrofit only URL-encodes it.
     */
    @POST(METHOD_PREFIX + "pay.signUrl")
    Call<AliResult> signUrl(@Query("out_trade_no") String out_trade_no,
                            @Query("subject") String subject, @Query("body") String body,
                            @Query("total_fee") String total_fee, @Query("goods_type") String goods_type);

    /**
     * `totalFee` is a `float` turned into text with its `toString`. For example, `19.9f` is sent
     * as `19.9` and `20f` as `20.0`.
     */
    @POST(METHOD_PREFIX + "pay.wxCreateOrder")
    Call<WxResult> createWxOrder(@Query("userId") int userId, @Query("orderId") String orderId,
                                 @Query("orderName") String orderName, @Query("totalFee") float totalFee);

    //获取收藏的商品列表
    @POST(METHOD_PREFIX + "shop.getFavoritesItems")
    Call<GoodsResult> getFavoritesItems(@Query("userId") int userId, @Query("start") int start,
                                        @Query("rows") int rows);

    //获取商品详情
    @POST(METHOD_PREFIX + "shop.getGoodsDetail")
    Call<GoodsImgResult> getGoodsDetail(@Query("itemId") int itemId);

    // 添加购物车
    @POST(METHOD_PREFIX + "shop.addShoppingCart")
    Call<ResultBase> addShoppingCart(@Query("userId") int userId,
                                     @Query("itemId") int itemId, @Query("itemCount") int itemCount);

    // 修改购物车
    @POST(METHOD_PREFIX + "shop.updateShoppingCart")
    Call<ResultBase> updateShoppingCart(@Query("userId") int userId,
                                        @Query("id") int id, @Query("itemCount") int itemCount);

    // 删除购物车
    @POST(METHOD_PREFIX + "shop.deleteShoppingCart")
    Call<ResultBase> deleteShoppingCart(@Query("idList") String idList,
                                        @Query("userId") int userId);

    //商品分类
    @POST(METHOD_PREFIX + "shop.getGoodsCategory")
    Call<CateResult> getGoodsCategory();

    /**
     * Takes a `userId`, unlike `getGoodsCategory`, which takes no arguments, and parses into a
     * separate `CateResultNew` class.
     */
    @POST(METHOD_PREFIX + "shop.getGoodsCategoryNew")
    Call<CateResultNew> getGoodsCategoryNew(@Query("userId") int userId);

    //评论
    @POST(METHOD_PREFIX + "shop.addItemComment")
    Call<ResultBase> addItemComment(@Query("content") String content,
                                    @Query("itemId") int itemId, @Query("userId") int userId);


    //订单
    @POST(METHOD_PREFIX + "shop.addItemOrderCart")
    Call<OrderCartResult> addItemOrderCart(@Query("userId") int userId,
                                           @Query("addressId") int addressId, @Query("memo") String memo,
                                           @Query("itemList") String itemList);

    /**
     * `itemList` and `recommendedCode` are strings built by the caller; a null `recommendedCode`
     * is omitted from the URL. `orderType` and `practiceBuy` are always-sent `int`s.
     */
    @POST(METHOD_PREFIX + "shop.addItemOrderNew")
    Call<OrderMessageResult> addItemOrderNew(@Query("userId") int userId,
                                             @Query("addressId") int addressId, @Query("memo") String memo,
                                             @Query("itemList") String itemList, @Query("orderType") int orderType,
                                             @Query("practiceBuy") int practiceBuy,
                                             @Query("recommendedCode") String recommendedCode);


    // 获取所有的订单

    @POST(METHOD_PREFIX + "shop.getOrdersByUserId")
    Call<OrderResult> getOrdersByUserId(@Query("userId") int userId);

    //更新订单状态
    @POST(METHOD_PREFIX + "shop.updateOrderStatus")
    Call<ResultBase> updateOrderStatus(@Query("id") String orderId,
                                       @Query("userId") int userId,
                                       @Query("status") int status);

    //取消订单
    @POST(METHOD_PREFIX + "shop.cancelOrder")
    Call<ResultBase> cancelOrder(@Query("id") String orderId,
                                 @Query("userId") int userId);

    // 获取订单详情
    @GET(METHOD_PREFIX + "shop.getOrderById")
    Call<RefreshOrderResult> getOrderById(@Query("userId") int userId, @Query("id") String id);

    /**
     * Sends only `userId` and parses into `IntyResult`.
     */
    @POST(METHOD_PREFIX + "shop.getUserPointInfo")
    Call<IntyResult> getUserPointInfo(@Query("userId") int userId);
    //签到

    @POST(METHOD_PREFIX + "user.signin")
    Call<ResultBase> signin(@Query("userId") int userId);

    /**
     * Sends only `userId`; the reply parses into `SignResult`.
     */
    @POST(METHOD_PREFIX + "user.getUserRegInfo")
    Call<SignResult> getUserRegInfo(@Query("userId") int userId);


    /**
     * 增加积分
     * @param userId
     * @param type
     * @return
     */
    @POST(METHOD_PREFIX + "shop.addPoints")
    Call<AddPointsResult> addPoints(@Query("userId") int userId,@Query("type") int type);

    /**
     * Takes no arguments and returns the whole city list in one response.
     */
    @POST(METHOD_PREFIX + "user.getAllCity")
    Call<CityResult> getAllCity();

    //bk.getBkUser
    @POST(METHOD_PREFIX + "bk.getBkUser")
    Call<MemberResult> getBkUser(@Query("userId") int userId, @Query("classId") int classId);

    //sys.getCollege
    @POST(METHOD_PREFIX + "sys.getCollege")
    Call<SchoolResult> getCollege();

    //sys.getCollegeMajor
    @POST(METHOD_PREFIX + "sys.getCollegeMajor")
    Call<MajorResult> getCollegeMajor(@Query("collegeId") int collegeId);

    /**
     * Takes no arguments; the reply parses into `CateTypeResult`, separate from the category calls
     * above.
     */
    @POST(METHOD_PREFIX + "shop.getGoodsTypeList")
    Call<CateTypeResult> getGoodsTypeList();

    //扫码登录
    @GET(METHOD_PREFIX + "user.scanLogin")
    Call<ResultBase> scanLogin(@Query("code") String codeString);
}
