/*
 * Binds the views of an AnswerOfQuestionActivity layout into the activity's fields and connects
 * their click events to its handler methods, after the base refresh-layout binding has bound its
 * own views. The constructor looks up each id in the source view, casts it to the field's type,
 * stores it on the activity and attaches a listener. Five tappable views all report to the single
 * onViewClick method, which must tell them apart by the view it receives, while list rows go to
 * onItemClick. unbind clears the same fields and listeners and may run only once.
 */
package com.nordania.wnwd.ui.question;

import com.nordania.wnwd.R;
import com.nordania.wnwd.base.refresh.RefreshLayoutBaseActivity_ViewBinding;

public class AnswerOfQuestionActivity_ViewBinding extends RefreshLayoutBaseActivity_ViewBinding {
    /**
     * Set by the constructor and cleared by unbind; a null value here is how unbind detects a
     * second call.
     */
    private com.nordania.wnwd.ui.question.AnswerOfQuestionActivity target;

    /**
     * The back layout is kept only so unbind can detach its listener, since the activity has no
     * field for that view.
     */
    private android.view.View viewClassBack;

    private android.view.View viewListView;

    private android.view.View viewClassTitle;

    private android.view.View viewAddAnswer;

    private android.view.View viewZan;

    private android.view.View viewSortType;

    /**
     * Uses the window's decor view as the lookup root, so every required id must be present
     * somewhere in the activity's whole window.
     */
    @android.support.annotation.UiThread
    public AnswerOfQuestionActivity_ViewBinding(com.nordania.wnwd.ui.question.AnswerOfQuestionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @android.support.annotation.UiThread
    public AnswerOfQuestionActivity_ViewBinding(final com.nordania.wnwd.ui.question.AnswerOfQuestionActivity target,
                                                android.view.View source) {
        // The base binding runs first, so the views it owns are bound before this class binds its
        // own.
        super(target, source);

        this.target = target;

        android.view.View view;
        // findRequiredView throws if the id is absent from source; the text names both the field
        // and the method because the same view serves both, and it appears in that error.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.class_title, "field 'classTitle' and " +
                "method 'onViewClick'");
        target.classTitle = butterknife.internal.Utils.castView(view, R.id.class_title, "field 'classTitle'", android.widget.TextView.class);
        viewClassTitle = view;
        // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a fast
        // double tap on the title reaches onViewClick once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        // Bound to a field only, with no listener.
        target.tvQuestionTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_question_title, "field 'tvQuestionTitle'", android.widget.TextView.class);
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_add_answer, "field 'tvAddAnswer' and " +
                "method 'onViewClick'");
        target.tvAddAnswer = butterknife.internal.Utils.castView(view, R.id.tv_add_answer, "field 'tvAddAnswer'", android.widget.TextView.class);
        viewAddAnswer = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_zan, "field 'tvZanNum' and method " +
                "'onViewClick'");
        target.tvZanNum = butterknife.internal.Utils.castView(view, R.id.tv_zan, "field 'tvZanNum'", android.widget.TextView.class);
        viewZan = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        view = butterknife.internal.Utils.findRequiredView(source, R.id.tv_sort_type, "field 'tvSortType' and " +
                "method 'onViewClick'");
        target.tvSortType = butterknife.internal.Utils.castView(view, R.id.tv_sort_type, "field 'tvSortType'", android.widget.TextView.class);
        viewSortType = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
        target.tvAskDate = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_askdate, "field 'tvAskDate'", android.widget.TextView.class);
        // List rows get a plain OnItemClickListener with no debouncing, so every row tap reaches
        // onItemClick with the adapter view, row view, position and row id.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.list_view, "field 'listView' and method " +
                "'onItemClick'");
        target.listView = butterknife.internal.Utils.castView(view, R.id.list_view, "field 'listView'", android.widget.ListView.class);
        viewListView = view;
        ((android.widget.AdapterView<?>)view).setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> p0, android.view.View p1, int p2, long p3) {
                target.onItemClick(p0, p1, p2, p3);
            }
        });
        // The back layout is found with a required lookup but is never cast or stored on the
        // activity; only its click listener matters.
        view = butterknife.internal.Utils.findRequiredView(source, R.id.class_back_layout, "method 'onViewClick'");
        viewClassBack = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Clears the activity's fields and every listener set in the constructor, then lets the base
     * binding release its own views.
     */
    @Override
    public void unbind() {
        com.nordania.wnwd.ui.question.AnswerOfQuestionActivity target = this.target;
        if (target == null) throw new java.lang.IllegalStateException("Bindings already cleared.");
        // Nulling target before anything else makes any later unbind call fail at the check above
        // with IllegalStateException.
        this.target = null;

        target.classTitle = null;
        target.tvQuestionTitle = null;
        target.tvAddAnswer = null;
        target.tvZanNum = null;
        target.tvSortType = null;
        target.tvAskDate = null;
        target.listView = null;

        viewClassTitle.setOnClickListener(null);
        viewClassTitle = null;
        viewAddAnswer.setOnClickListener(null);
        viewAddAnswer = null;
        viewZan.setOnClickListener(null);
        viewZan = null;
        viewSortType.setOnClickListener(null);
        viewSortType = null;
        ((android.widget.AdapterView<?>)viewListView).setOnItemClickListener(null);
        viewListView = null;
        viewClassBack.setOnClickListener(null);
        viewClassBack = null;

        // Runs last, after this class's fields and listeners are already gone.
        super.unbind();
    }
}
