/*
 * Exposes the toolbar and view pager of the activity_assessment_questions layout as typed fields,
 * and offers static factories that either inflate that layout or attach to a root view that is
 * already inflated. Every overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with that layout id. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() instead. A subclass finds the views and hands them to the
 * constructor.
 */
package com.syravan.androidclient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.syravan.androidclient.R;

public abstract class ActivityAssessmentQuestionsBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbarQuestionnaire;

  @NonNull
  public final ViewPager vpQuestionnaire;

  protected ActivityAssessmentQuestionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Toolbar toolbarQuestionnaire, ViewPager vpQuestionnaire) {
    // The views arrive already found by the subclass, and this constructor only stores them;
    // _localFieldCount tells the base class how many observable fields it will track.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarQuestionnaire = toolbarQuestionnaire;
    this.vpQuestionnaire = vpQuestionnaire;
  }

  @NonNull
  public static ActivityAssessmentQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssessmentQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true and root is non-null, the inflated layout is added to root; with a
    // null root nothing is attached.
    return ViewDataBinding.<ActivityAssessmentQuestionsBinding>inflateInternal(inflater, R.layout.activity_assessment_questions, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAssessmentQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAssessmentQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAssessmentQuestionsBinding>inflateInternal(inflater, R.layout.activity_assessment_questions, null, false, component);
  }

  public static ActivityAssessmentQuestionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAssessmentQuestionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that view is the root of an activity_assessment_questions layout.
    return (ActivityAssessmentQuestionsBinding)bind(component, view, R.layout.activity_assessment_questions);
  }
}
