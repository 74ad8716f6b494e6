/*
 * Builds a labelled surcharge input row. The constructor reads the label from the
 * SurchargeInputStyle attributes and inflates the row layout. onFinishInflate writes that label
 * into the text view, and setOnInputResultListener wires the amount field to a text watcher and a
 * focus listener. The limit is kept in maxPrice in currency units while setMaxPrice takes cents;
 * the watcher is handed this view, and getMaxPrice exposes the limit.
 */
package com.torrofen.spcar.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrofen.spcar.app.R;

import java.util.HashMap;

import unnamed.DefaultConstructorMarker;
import unnamed.Function2;
import unnamed.ParamCheck;
import unnamed.Styleables;
import unnamed.SurchargeFocusListener;
import unnamed.SurchargeTextWatcher;
import unnamed.Unit;
import unnamed.ViewIds;

public final class SurchargeItemView extends LinearLayout {

    public HashMap viewCache;
    /**
     * Upper limit in currency units; it is 999.99 until setMaxPrice overrides it.
     */
    public double maxPrice = 999.99;
    public String leftDesc = "";


    public SurchargeItemView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SurchargeItemView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SurchargeItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        ParamCheck.checkParameterNotNull(context, "context");
        TypedArray obtain = context.obtainStyledAttributes(attributeSet,
                Styleables.SurchargeInputStyle);
        // Index 0 of SurchargeInputStyle becomes the left label; without the attribute (e.g. a view
        // built in code) leftDesc stays "".
        String desc = obtain.getString(0);
        if (desc != null) {
            leftDesc = desc;
        }
        // The TypedArray has to be recycled after reading; only the label is needed, so it is
        // released before inflation.
        obtain.recycle();
        LayoutInflater.from(context).inflate(R.layout.view_surcharge_item, this, true);
    }

    public SurchargeItemView(Context context, AttributeSet attributeSet, int defStyle, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attributeSet, (defaultMask & 4) != 0 ? 0 : defStyle);
    }

    public static final double getMaxPrice(SurchargeItemView view) {
        return view.maxPrice;
    }

    /**
     * 缓存 findViewById 的结果
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     *     设置最大限额
     *     @params 单位为分
     */
    public final void setMaxPrice(int price) {
        // Dividing by 100.0 keeps the cents as a fraction: 12345 becomes 123.45, whereas integer
        // division would give 123.
        maxPrice = price / 100.0;
    }

    /**
     *     清空输入框
     */
    public final void clearInput() {
        ((EditText) findCachedViewById(ViewIds.etSurchargeCosts)).setText("");
    }

    @Override
    public void onFinishInflate() {
        // onFinishInflate runs only when this view itself comes from XML, so a view built in code
        // never gets its label written here.
        super.onFinishInflate();
        TextView tvLeftDesc = (TextView) findCachedViewById(ViewIds.tvLeftDesc);
        ParamCheck.checkExpressionNotNull(tvLeftDesc, "tvLeftDesc");
        tvLeftDesc.setText(leftDesc);
    }


    public final void setOnInputResultListener(Function2<? super String, ? super Boolean, Unit> result) {
        ParamCheck.checkParameterNotNull(result, "result");
        // 输入框内容监听
        EditText mEtInput = (EditText) findCachedViewById(ViewIds.etSurchargeCosts);
        // addTextChangedListener adds rather than replaces, so calling this method twice leaves
        // two watchers on the same field.
        mEtInput.addTextChangedListener(new SurchargeTextWatcher(mEtInput,SurchargeItemView.this,result));
        // 焦点监听
        mEtInput.setOnFocusChangeListener(new SurchargeFocusListener(mEtInput));
    }


}
