/*
 * Shows a user avatar either as a circular image loaded from a URL or as a short text label taken
 * from the user's name, and switches between the two child views by visibility. The children are
 * looked up only after XML inflation finishes, so the inflated layout must contain the
 * tv_user_name and iv_user_icon ids, and the setters work only after that point. setImageUrl and
 * setImageName each hide one child and show the other, so whichever is called last decides what is
 * shown.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.imagecatch.ImageLoaderManager;

public class UserImageView extends RelativeLayout {
    private TextView mName;
    private ImageView mIcon;
    /**
     * Background drawables used by setBG; its five entries match the 0 to 4 bound checked there.
     */
    public final static  int[] BG={R.drawable.user_image_fa5054_bg,R.drawable.user_image_a67b6d_bg,R.drawable.user_image_525d8e_bg,R.drawable.user_image_419be2_bg,R.drawable.user_image_eb5a54_bg};
    private Context mCtx;

    public UserImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCtx=context;
    }

    private static final int imageSize = 100;

    public UserImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx=context;
    }

    public UserImageView(Context context) {
        super(context);
        mCtx=context;
    }

    @Override
    protected void onFinishInflate() {
        // The lookup happens here and not in a constructor because the children declared in the
        // layout XML exist only once inflation has finished.
        initView();
        super.onFinishInflate();
    }

    private void initView() {
        mName=findViewById(R.id.tv_user_name);
        mIcon=findViewById(R.id.iv_user_icon);
    }
    public void setImageUrl(String url){
        if(!TextUtils.isEmpty(url)) {
            // A non-empty URL switches to the image view; an empty or null URL shows the name
            // label instead, with whatever text it last held.
            mName.setVisibility(View.GONE);
            mIcon.setVisibility(View.VISIBLE);
            ImageLoaderManager.loadUrlImageCircle(mCtx, url, mIcon,R.drawable.default_user_icon, R.drawable.default_user_icon);
        }else {
            mName.setVisibility(View.VISIBLE);
            mIcon.setVisibility(View.GONE);
        }
    }

    public void setImageName(String name){
        if(!TextUtils.isEmpty(name)) {
            mName.setVisibility(View.VISIBLE);
            mIcon.setVisibility(View.GONE);
            mName.setText(getImageName(name));
        }else {
            mName.setVisibility(View.GONE);
            mIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps at most the last two characters: a three-character name like "ABC" becomes "BC", and
     * one or two characters pass through unchanged.
     */
    private String getImageName(String name) {
        if(TextUtils.isEmpty(name)){
            name="";
        }else {
            int length = name.length();
            if(length>2){
                name=name.substring(length-2,length);
            }
        }
        return name;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
    }

    public void setNameColor(int color){
        mName.setTextColor(color);
    }
    public void setNameSize(float size){
        mName.setTextSize(size);
    }
    public void setBG(int index){
        // Any index outside 0 to 4, negative ones included, gets the plain user_image_bg drawable
        // instead of indexing past the end of BG.
        if(index>-1&&index<5){
            setBackgroundResource(BG[index]);
        }else {
            setBackgroundResource(R.drawable.user_image_bg);
        }
    }
}
