/*
 * Collects feedback text and images and sends them to the server. The grid shows medias through
 * ReleaseImgAdapter; tapping the cell one past the last image opens the Boxing picker capped at
 * SELECTLIMIT. onActivityResult appends picked images and lowers that cap, while the adapter's
 * close button removes an image and raises it again. Submit requires text or at least one image,
 * sets hasImage from the list and posts content, hasImage and medias. A "msg" of "0" closes the
 * screen; other replies are shown as a toast.
 */
package com.lantanor.pet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.model.BaseMedia;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.ReleaseImgAdapter;
import com.lantanor.pet.view.ImageGridView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedBackActivity extends BaseActivity implements ReleaseImgAdapter.OnCloseClickListener{

    @BindView(R.id.userfeedback_iv_back)
    ImageView userfeedbackIvBack;
    @BindView(R.id.userfeedback_submit)
    TextView userfeedbackSubmit;
    @BindView(R.id.userfeedback_content)
    EditText userfeedbackContent;
    @BindView(R.id.userfeedback_image)
    ImageGridView userfeedbackImage;

    /**
     * Remaining picks rather than a fixed cap: starts at 9, drops by each pick's count and rises
     * by one per removal; picking 4 leaves 5, removing one then gives 6.
     */
    private  int SELECTLIMIT = 9;
    private static final int REQUEST_CODE = 1024;
    private int mediatype = 0;
    private ArrayList<BaseMedia> medias = new ArrayList<>();
    private ReleaseImgAdapter ImgAdapter;
    /**
     * Sent with the request: 1 when medias has at least one image, else 0.
     */
    private int hasImage;
    private String content,type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feed_back);
        ButterKnife.bind(this);
        initImgGrid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<BaseMedia> addmedias = Boxing.getResult(data);
            // Only results of the picker launched with REQUEST_CODE are added.
            if (requestCode == REQUEST_CODE) {
                SELECTLIMIT = SELECTLIMIT - addmedias.size();
                medias.addAll(addmedias);
                ImgAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initImgGrid() {
        // The adapter is built with the list, the starting limit and mediatype.
        ImgAdapter = new ReleaseImgAdapter(this, medias,SELECTLIMIT,mediatype);
        userfeedbackImage.setAdapter(ImgAdapter);
        userfeedbackImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With 3 images the extra cell sits at position 3, so only that tap opens the
                // picker; taps on images do nothing here.
                if (position == getDataSize()) {
                    BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                            .needCamera(R.drawable.ic_boxing_camera_white)
                            .withMaxCount(SELECTLIMIT);
                    Boxing.of(multiImgConfig).withIntent(UserFeedBackActivity.this, BoxingActivity.class).start(UserFeedBackActivity.this, REQUEST_CODE);
                }
            }
        });
        ImgAdapter.setButtonClickListener(this);
    }

    @OnClick({R.id.userfeedback_iv_back, R.id.userfeedback_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userfeedback_iv_back:
                finish();
                break;
            case R.id.userfeedback_submit:
                content = userfeedbackContent.getText().toString();
                if(medias.size() == 0){
                    hasImage = 0;
                }else{
                    hasImage = 1;
                }
                // Empty text is allowed when an image is attached; text is not trimmed, so spaces
                // alone count as content.
                if(content.equals("") && medias.size() == 0){
                    Toast.makeText(this, "请填写您的反馈内容", Toast.LENGTH_SHORT).show();
                }else{
                    submitUserFeedBack();
                }
                break;
        }
    }

    private void submitUserFeedBack() {
        RequestManager.getInstance(getApplicationContext()).userFeedBack(content,hasImage,medias, new RequestCallBack<String>() {

            @Override
            public void onResult(String Response) {
                // A null reply shows nothing and leaves the screen open.
                if (Response != null) {
                    try {
                        // The reply comes as a raw string and is parsed here. A reply that is no
                        // JSON counts as a failed request.
                        JSONObject response = new JSONObject(Response);
                        String msg = response.optString("msg");
                        // "0" means success; any other msg text is shown to the user as it is.
                        if(msg.equals("0")){
                            Toast.makeText(UserFeedBackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(UserFeedBackActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(UserFeedBackActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(UserFeedBackActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(UserFeedBackActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(UserFeedBackActivity.this, LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }

    private int getDataSize() {
        // Guards against a null list; it is never reassigned here, so this returns the list size.
        return medias == null ? 0 : medias.size();
    }

    @Override
    public void onButtonClick(int position) {
        // The position from the adapter is used directly as the index into medias.
        medias.remove(position);
        // a removed image frees one selection slot again
        SELECTLIMIT++;
        ImgAdapter.notifyDataSetChanged();
    }
}
