/*
 * Reusable row widget with an icon, a title, a content text with hint, an optional arrow and an
 * optional divider. The two-argument constructor reads five styled attributes, inflates the row
 * layout into this view, and then pushes the values through the public setters via syncContext.
 * The one-argument constructor inflates nothing. Every child field then stays null, and because of
 * their null checks the setters only store values.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;

public class TwoTextViewWithArrow extends RelativeLayout {

    private View devider;

    private TextView title;
    private TextView content;
    private ImageView arrow;
    private ImageView ic_view;

    private Context mContext;
    private LayoutInflater inflater;

    private CharSequence mTitle;
    private CharSequence mContent;
    private CharSequence mHintContent;

    /**
     * Both flags default to false, so the arrow and divider stay hidden unless the attribute or a
     * setter turns them on.
     */
    private boolean isShowArrow = false;
    private boolean isShowDiver = false;

    public TwoTextViewWithArrow(Context context) {
        super(context);
    }

    public TwoTextViewWithArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs) {
        // Attributes are read by raw positions 0 to 4 of the R.styleable.TwoTextViewUserWithArrow
        // array rather than by the generated index constants, so changing that styleable changes
        // what each read returns.
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TwoTextViewUserWithArrow);
        // 属性下标：标题、内容、提示文字、是否显示箭头、是否显示分隔线
        mTitle=a.getString(0);
        mContent=a.getString(1);
        mHintContent=a.getString(2);
        isShowArrow=a.getBoolean(3,false);
        isShowDiver=a.getBoolean(4,false);
        // Recycling before inflation works because the values were already copied into fields; the
        // TypedArray must not be read after this.
        a.recycle();
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.widget_uitableview_two_text_with_arrow, this,true);
        // The title id comes from com.jimmy.common.R, so the inflated layout must contain a view
        // with that id or title stays null.
        title = (TextView) findViewById(com.jimmy.common.R.id.title);
        content = (TextView) findViewById(R.id.content);
        arrow = (ImageView) findViewById(R.id.iv_arrow);
        ic_view = (ImageView) findViewById(R.id.ic_view);
        devider = findViewById(R.id.devider);

        syncContext();
    }

    private void syncContext(){
        setTitle(mTitle);
        setMessage(mContent);
        setHintContent(mHintContent);
        setIsShowArrow(isShowArrow);
        setIsShowDiver(isShowDiver);
    }

    /**
     * 设置标题
     * @param title 标题内容
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
        // Empty or null text is stored but not shown, so the previous title stays on screen. For
        // example, setTitle("") after setTitle("A") still shows A.
        if (this.title != null && !TextUtils.isEmpty(mTitle)) {
            this.title.setText(mTitle);
        }
    }

    /**
     * 设置字段内容
     * @param message 字段内容
     */
    public void setMessage(CharSequence message) {
        mContent = message;
        // Same rule as setTitle: an empty message never clears the text on screen, and getMessage
        // reads the TextView, so it still returns the old text.
        if (content != null && !TextUtils.isEmpty(mContent)) {
            content.setText(mContent);
        }
    }

    /**
     * 设置提示文字
     * @param mHintContent
     */
    public void setHintContent(CharSequence mHintContent){
        this.mHintContent = mHintContent;
        if(content != null && !TextUtils.isEmpty(mHintContent)){
            content.setHint(mHintContent);
        }
    }

    /**
     * 获取content 内容
     * @return
     */
    public String getMessage(){
        String message="";
        // Returns an empty string when the layout was never inflated.
        if(content != null ){
            message = content.getText().toString();
        }
        return message;
    }

    /**
     * 判断是否显示箭头
     * @param isShowArrow  boolean
     */
    public void setIsShowArrow(boolean isShowArrow){
        this.isShowArrow = isShowArrow;
        if(arrow != null){
            arrow.setVisibility(isShowArrow ? VISIBLE : GONE);
        }
    }

    /**
     * 设置是否显示分隔线
     * @param isShowDiver
     */
    public void setIsShowDiver(boolean isShowDiver){
        this.isShowDiver = isShowDiver;
        if(devider != null){
            devider.setVisibility(isShowDiver ? VISIBLE : GONE);
        }
    }

    /**
     * 设置标题前面的图片
     * @param drawableRes
     */
    public void setTitleDrawable(int drawableRes){
        if(ic_view != null){
            ic_view.setImageResource(drawableRes);
        }
    }

    /**
     * 设置文本颜色
     */
    public void setMessageColor(int color){
        if(content != null){
            // The argument is a color resource id resolved through getResources().getColor, not a
            // raw ARGB value.
            content.setTextColor(getResources().getColor(color));
        }
    }

}
