/*
 * Shows the configuration-failure screen with a list of common questions and a retry button. init
 * keeps the deploy bean passed in by ConfigActivity and fills the list through QuestionAdapter,
 * which shows only each question's title. RetryClickListener then reuses the stored bean to start
 * deployment again.
 */
package com.selrelor.redmond.activity.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.CommonQuestionInfo;
import com.selrelor.redmond.model.SmarkDeployBean;

import java.util.ArrayList;

/** 配置失败，用于展示解决方案页面 */
public class ConfigFailActivity extends BaseActivity {

    private Button retryButton;
    private ListView questionList;
    /**
     * Package-visible so RetryClickListener can pass it on; getParcelable gives null when the
     * extras hold no bean.
     */
    SmarkDeployBean deployBean;

    @Override
    protected void findViews() {
        retryButton = (Button) findViewById(R.id.re_config_btn);
        questionList = (ListView) findViewById(R.id.common_question_list);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_config_fail;
    }

    @Override
    protected void init() {
        // Without extras the screen closes at once and the list never gets an adapter.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
            return;
        }
        // 获取从前页面传过来的Bean
        deployBean = getIntent().getExtras().getParcelable("intent_bean");
        // The list holds one fixed entry; its second value is stored as the question's url.
        ArrayList<CommonQuestionInfo> questions = new ArrayList<>();
        questions.add(createQuestion("11111111111",
        		"999"));
        questionList.setAdapter(new QuestionAdapter(context, questions));
    }

    @Override
    protected void setListener() {
        retryButton.setOnClickListener(new RetryClickListener(this));
    }

    private CommonQuestionInfo createQuestion(String title, String url) {
        return new CommonQuestionInfo(title, url);
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    /**
     * Turns the question list into rows, inflating item_common_question only when there is no view
     * to recycle.
     */
    class QuestionAdapter extends BaseAdapter {

        ArrayList<CommonQuestionInfo> items;
        private final LayoutInflater inflater;

        public QuestionAdapter(Context context, ArrayList<CommonQuestionInfo> questions) {
            this.items = questions;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty instead of failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public CommonQuestionInfo getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // A new row gets a holder stored as its view tag; recycled rows reuse it, so
            // findViewById runs once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_common_question, parent, false);
                holder = new ItemViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            CommonQuestionInfo cqs = items.get(position);
            holder.titleView.setText(cqs.getTitle());
            return convertView;
        }
    }

    class ItemViewHolder {
        TextView titleView;
    }
}
