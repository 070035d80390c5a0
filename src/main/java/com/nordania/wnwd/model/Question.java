/*
 * Holds one question or assignment as a mutable bean, with scalar data (text, counters, dates,
 * review data, icons, video link) beside attached objects: the asking UserEntity, a list of users,
 * one AnswerEntity, Reply items, Goods courses and Datafile attachments. Every field is private
 * and is reached only through its getter and setter, which store and return the reference as
 * given, with no checks. The like count and the viewer's liked flag share the name zan, so the
 * accessor tells them apart: getZan and setZan(Integer) handle the count, and isZan and
 * setZan(boolean) handle the flag.
 */
package com.nordania.wnwd.model;

import java.io.Serializable;
import java.util.List;

/**
 * 问题、作业model
 *
 */
public class Question implements Serializable {

	/**
	 * Wrapper types here and below stay null until set, so code that unboxes getId(), getHits() or
	 * another Integer getter into an int throws NullPointerException on an unfilled instance.
	 */
	private Integer id;
	private Integer userId; //用户id
    /**
     * Kept beside the plain userId, and the setters store each one on its own, so nothing here
     * ties this object to the userId value.
     */
    private UserEntity user;
    private Integer state; //状态
	private String question; //问题
	private String shortName;
	private Integer zan; //赞的总数
    private Integer hits; //查看次数
	/**
	 * Has its own setter and is kept apart from replyCount; neither one is worked out from the
	 * size of questionReplies.
	 */
	private Integer answers; //答案数量
	/**
	 * Dates here are plain strings, stored and returned without parsing, whereas RecommendQuestion
	 * keeps askDate as a java.util.Date.
	 */
	private String askDate; //创建问题时间
    private String auditorDate; //审核时间
    private Integer auditor; //审核人
	/**
	 * A primitive boolean, so it reads false until set.
	 */
	private boolean top; //是否置顶
	
	private String iconBig;
    private String icon1;
    private String icon2;
    private String icon3;
	
	private Integer viewStyle; //视频样式
    private Integer sortNum;
    private Integer replyCount;
	private String videoUrl;

	/**
	 * Primitive flag, false until set; it is read through isZan() and written through the boolean
	 * overload of setZan.
	 */
	private boolean isZan; //是否已赞
	private boolean collect; //是否收藏

	private List<UserEntity> users;
    /**
     * A single answer object, held apart from the questionReplies list.
     */
    private AnswerEntity answer;
    private List<Reply> questionReplies;
    private List<Goods> courses;//问题适用课程
    private List<Datafile> datafiles;

    public AnswerEntity getAnswer() {
        return answer;
    }

    public Integer getAnswers() {
        return answers;
    }

    public String getAskDate() {
        return askDate;
    }

    public Integer getAuditor() {
        return auditor;
    }

    public String getAuditorDate() {
        return auditorDate;
    }

    public List<Goods> getCourses() {
        return courses;
    }

    public List<Datafile> getDatafiles() {
        return datafiles;
    }

    public Integer getHits() {
        return hits;
    }

    public String getIcon1() {
        return icon1;
    }

    public String getIcon2() {
        return icon2;
    }

    public String getIcon3() {
        return icon3;
    }

    public String getIconBig() {
        return iconBig;
    }

    public Integer getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public List<Reply> getQuestionReplies() {
        return questionReplies;
    }

    public Integer getReplyCount() {
        return replyCount;
    }

    public String getShortName() {
        return shortName;
    }

    public Integer getSortNum() {
        return sortNum;
    }

    public Integer getState() {
        return state;
    }

    public UserEntity getUser() {
        return user;
    }

    public Integer getUserId() {
        return userId;
    }

    public List<UserEntity> getUsers() {
        return users;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Integer getViewStyle() {
        return viewStyle;
    }

    public Integer getZan() {
        return zan;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isZan() {
        return isZan;
    }

    public void setAnswer(AnswerEntity answer) {
        this.answer = answer;
    }

    public void setAnswers(Integer answers) {
        this.answers = answers;
    }

    public void setAskDate(String askDate) {
        this.askDate = askDate;
    }

    public void setAuditor(Integer auditor) {
        this.auditor = auditor;
    }

    public void setAuditorDate(String auditorDate) {
        this.auditorDate = auditorDate;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setCourses(List<Goods> courses) {
        this.courses = courses;
    }

    public void setDatafiles(List<Datafile> datafiles) {
        this.datafiles = datafiles;
    }

    public void setHits(Integer hits) {
        this.hits = hits;
    }

    public void setIcon1(String icon1) {
        this.icon1 = icon1;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public void setIcon3(String icon3) {
        this.icon3 = icon3;
    }

    public void setIconBig(String iconBig) {
        this.iconBig = iconBig;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionReplies(List<Reply> questionReplies) {
        this.questionReplies = questionReplies;
    }

    public void setReplyCount(Integer replyCount) {
        this.replyCount = replyCount;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUsers(List<UserEntity> users) {
        this.users = users;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setViewStyle(Integer viewStyle) {
        this.viewStyle = viewStyle;
    }

    /**
     * The overload is chosen by argument type: a boolean argument lands here and sets only the
     * per-viewer flag, never the count.
     */
    public void setZan(boolean isZan) {
        this.isZan = isZan;
    }

    /**
     * An Integer, an int literal (which is boxed) or null all resolve to this overload; setZan(5)
     * stores 5 in zan and leaves the isZan flag unchanged.
     */
    public void setZan(Integer zan) {
        this.zan = zan;
    }
}
