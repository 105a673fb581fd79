/*
 * Shows a list of FAQ entries in a RecyclerView, each as a bulleted question whose answer starts
 * hidden and is toggled by tapping the question. The list is held by reference and can be swapped
 * with setFaqListData, which triggers a full rebind. onCreateViewHolder stores the parent's
 * context, which onBindViewHolder then needs to convert the bullet gap from dp to pixels.
 */
package com.syravan.androidclient.contactus.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.contactus.models.ContactUsContent;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;

import java.util.List;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqAdapterViewHolder> {

    /**
     * May be null; getItemCount then reports zero items, so onBindViewHolder is never reached for
     * a missing list.
     */
    private List<ContactUsContent.BaseContent.DataBean.FaqModel.Faq> mFaqList;
    /**
     * Assigned from the parent in onCreateViewHolder, which always runs before the first bind, so
     * it is set when onBindViewHolder uses it.
     */
    private Context mContext;

    public FaqAdapter(List<ContactUsContent.BaseContent.DataBean.FaqModel.Faq> faqList) {
        this.mFaqList = faqList;
    }

    @NonNull
    @Override
    public FaqAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View item = LayoutInflater.from(mContext).inflate(R.layout.rv_item_faq_question_answer,
                parent,
                false);
        return new FaqAdapterViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull FaqAdapterViewHolder holder, int position) {
        ContactUsContent.BaseContent.DataBean.FaqModel.Faq item = mFaqList.get(position);
        TextView question = holder.mQuestion;
        SpannableString ss = new SpannableString(item.getFaqQuestionPrompt());
        // The span covers the whole question text, so one bullet is drawn at its start with a 16
        // dp gap between bullet and text.
        ss.setSpan(new BulletSpan(Util.convertDpToPx(mContext, 16), 0), 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        question.setText(ss);
        holder.mAnswer.setText(item.getFaqAnswerText());
        // Hiding the answer here resets recycled holders, whose answer may have been left visible
        // by a tap on another item.
        holder.mAnswer.setVisibility(View.GONE);

        // The lambda captures this holder's answer view; each rebind replaces the listener, so a
        // tap always toggles the answer of the item currently shown.
        question.setOnClickListener(view -> setAnswerVisibility(holder.mAnswer));
    }

    @Override
    public int getItemCount() {
        return (mFaqList == null || mFaqList.size() <= 0) ? 0 : mFaqList.size();
    }

    static class FaqAdapterViewHolder extends RecyclerView.ViewHolder {
        final TextView mQuestion;
        final TextView mAnswer;

        FaqAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            mQuestion = itemView.findViewById(R.id.tv_faq_question);
            mAnswer = itemView.findViewById(R.id.tv_faq_answer);
        }
    }

    // Toggles the answer between visible and gone
    private void setAnswerVisibility(TextView mAnswer) {
        switch (mAnswer.getVisibility()) {
            case View.VISIBLE:
                mAnswer.setVisibility(View.GONE);
                break;
            case View.GONE:
                mAnswer.setVisibility(View.VISIBLE);
                break;
            // Only VISIBLE and GONE are toggled; any other state, such as INVISIBLE, is left as it
            // is and reported through Clog.wtf.
            default:
                Clog.wtf(true, "FAQ Answer in invalid state!");
        }
    }

    /**
     * The new list is stored without copying, and notifyDataSetChanged rebinds the rows, so every
     * answer shown returns to hidden.
     */
    public void setFaqListData(List<ContactUsContent.BaseContent.DataBean.FaqModel.Faq> faqList) {
        mFaqList = faqList;
        notifyDataSetChanged();
    }
}
