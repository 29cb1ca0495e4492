/*
 * Shows one page of up to four goods categories fetched from the server, each as a cell with a
 * name, a description and an image that opens the goods list for that category. onCreateViewLazy
 * reads the page index from the arguments set by newInstance, binds the four cells in initUI, then
 * starts the request in initData. When the answer arrives, each category is parsed into typeList,
 * and putData copies this page's four entries into dataList and fills the matching number of
 * cells. initUI must run before the answer is handled, since putData writes to the views it found.
 */
package com.lantanor.pet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.shizhefei.fragment.LazyFragment;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.GoodsListActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.model.TypeList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodTypeFragment extends LazyFragment {

    /**
     * Zero-based index of this page; page p shows the categories at positions 4p to 4p+3 of the
     * full list.
     */
    private int page;
    private LinearLayout typell1;
    private TextView type1,typedes1;
    private ImageView typeimage1;
    private LinearLayout typell2;
    private TextView type2,typedes2;
    private ImageView typeimage2;
    private LinearLayout typell3;
    private TextView type3,typedes3;
    private ImageView typeimage3;
    private LinearLayout typell4;
    private TextView type4,typedes4;
    private ImageView typeimage4;
    /**
     * Holds every parsed category in response order; putData reads from it by absolute position.
     */
    private List<TypeList> typeList=new ArrayList<>();
    /**
     * The at most four categories of this page, in cell order; the click listeners read it when
     * tapped, so they see whatever list putData last assigned.
     */
    List<TypeList> dataList=new ArrayList<>();

    /**
     * Stores the page index in the arguments bundle, where onCreateViewLazy reads it back; the
     * framework keeps arguments when the fragment is recreated.
     */
    public static GoodTypeFragment newInstance(int page){
        GoodTypeFragment goodTypeFragment=new GoodTypeFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("page",page);
        goodTypeFragment.setArguments(bundle);
        return goodTypeFragment;
    }
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before initUI looks up the cell views in it.
        setContentView(R.layout.fragment_good_type);
        page =getArguments().getInt("page");
        initUI();
        // initData only starts the request; the cells are filled later, when onResult runs.
        initData();
    }

    private void initUI(){
        typell1= (LinearLayout) findViewById(R.id.item_goodstype_ll1);
        type1= (TextView) findViewById(R.id.item_goodstype_type1);
        typedes1= (TextView) findViewById(R.id.item_goodstype_des1);
        typeimage1= (ImageView) findViewById(R.id.item_goodstype_img1);
        typell2= (LinearLayout) findViewById(R.id.item_goodstype_ll2);
        type2= (TextView) findViewById(R.id.item_goodstype_type2);
        typedes2= (TextView) findViewById(R.id.item_goodstype_des2);
        typeimage2= (ImageView) findViewById(R.id.item_goodstype_img2);
        typell3= (LinearLayout) findViewById(R.id.item_goodstype_ll3);
        type3= (TextView) findViewById(R.id.item_goodstype_type3);
        typedes3= (TextView) findViewById(R.id.item_goodstype_des3);
        typeimage3= (ImageView) findViewById(R.id.item_goodstype_img3);
        typell4= (LinearLayout) findViewById(R.id.item_goodstype_ll4);
        type4= (TextView) findViewById(R.id.item_goodstype_type4);
        typedes4= (TextView) findViewById(R.id.item_goodstype_des4);
        typeimage4= (ImageView) findViewById(R.id.item_goodstype_img4);
    }

    private void initData(){
        // Hands the request to the shared manager; the outcome arrives later through the callbacks
        // below.
        RequestManager.getInstance(getActivity()).getGoodsType(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                // The page may have been left before the answer came; then it has no activity.
                if (getActivity()==null){
                    return;
                }
                // A null response is ignored without any message.
                if (response!=null){
                    String msg=response.optString("msg");
                    // A msg of "0" marks success; any other msg text is shown to the user as it
                    // came.
                    if (msg.equals("0")){
                        JSONArray array=response.optJSONArray("typeList");
                        // Each entry is parsed into a TypeList and appended in server order, so
                        // index i here is the category's absolute position that putData uses.
                        for (int i = 0; i < array.length(); i++) {
                            TypeList type=new TypeList();
                            type.parse(array.optJSONObject(i));
                            typeList.add(type);
                        }
                        // Runs only after the whole array is parsed, so putData sees the full
                        // list.
                        putData();
                    }else {
                        Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                // Same guard as in onResult: without an activity the toast cannot be shown.
                if (getActivity()==null){
                    return;
                }
                // Shows a fixed network failure message; the cells stay as the layout left them.
                Toast.makeText(getActivity(),"网络请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                if (getActivity()==null){
                    return;
                }
                // Tells the user the account state needs a new login, then opens the login screen.
                Toast.makeText(getActivity(),"账户状态异常，请重新登录",Toast.LENGTH_SHORT).show();
                Intent askLogin=new Intent(getActivity(), LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }

    /**
     * Copies this page's slice of typeList into dataList and fills that many cells from the left,
     * hiding the rest with INVISIBLE so they keep their space. Example: with 10 categories, page 2
     * takes positions 8 and 9, dataList gets two entries, and cells 3 and 4 are hidden. If the
     * slice is empty, none of the branches below runs and the cells are left untouched.
     */
    private void putData(){
        // A new list replaces the old one, and listeners read the field when tapped, so they see
        // the new contents.
        dataList=new ArrayList<>();
        for (int i=0;i<4;i++){
            // Absolute index of the i-th cell: page 1 with i 2 gives 6.
            int j=page*4+i;
            // Positions past the end are skipped, so a page comes out short only when the list
            // runs out.
            if (j<typeList.size()){
                dataList.add(typeList.get(j));
            }
        }
        // At most one branch matches the slice size, and each sets all four visibilities so none
        // is left over from an earlier state.
        if (dataList.size()==1){
            typell1.setVisibility(View.VISIBLE);
            typell2.setVisibility(View.INVISIBLE);
            typell3.setVisibility(View.INVISIBLE);
            typell4.setVisibility(View.INVISIBLE);

            // Tapping a cell opens the goods list filtered by type, passing the category id and
            // name; dataList is read at tap time, not when the listener is made.
            typell1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goodsListIntent1=new Intent(getActivity(),GoodsListActivity.class);
                    goodsListIntent1.putExtra("loadInfo","type");
                    goodsListIntent1.putExtra("typeId",dataList.get(0).getId());
                    goodsListIntent1.putExtra("type",dataList.get(0).getType());
                    startActivity(goodsListIntent1);
                }
            });
            type1.setText(dataList.get(0).getType());
            typedes1.setText(dataList.get(0).getContent());
            // Image paths from the server are relative and are appended to a fixed base URL; the
            // placeholder shows until Glide finishes, and dontAnimate skips the fade when the
            // image is swapped in.
            Glide.with(getActivity()).load("http://203.0.113.1:8080/ChongWu/" +dataList.get(0).getImgurl())
                    .dontAnimate().placeholder(R.drawable.defaultimg1_1).into(typeimage1);

        }

        // Same as the one-item case, for two cells.
        if (dataList.size()==2){
            typell1.setVisibility(View.VISIBLE);
            typell2.setVisibility(View.VISIBLE);
            typell3.setVisibility(View.INVISIBLE);
            typell4.setVisibility(View.INVISIBLE);

            typell1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goodsListIntent1=new Intent(getActivity(),GoodsListActivity.class);
                    goodsListIntent1.putExtra("loadInfo","type");
                    goodsListIntent1.putExtra("typeId",dataList.get(0).getId());
                    goodsListIntent1.putExtra("type",dataList.get(0).getType());
                    startActivity(goodsListIntent1);
                }
            });
            typell2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goodsListIntent2=new Intent(getActivity(),GoodsListActivity.class);
                    goodsListIntent2.putExtra("loadInfo","type");
                    goodsListIntent2.putExtra("typeId",dataList.get(1).getId());
                    goodsListIntent2.putExtra("type",dataList.get(1).getType());
                    startActivity(goodsListIntent2);
                }
            });

            type1.setText(dataList.get(0).getType());
            typedes1.setText(dataList.get(0).getContent());
            Glide.with(getActivity()).load("http://203.0.113.1:8080/ChongWu/" +dataList.get(0).getImgurl())
                    .dontAnimate().placeholder(R.drawable.defaultimg1_1).into(typeimage1);
            type2.setText(dataList.get(1).getType());
            typedes2.setText(dataList.get(1).getContent());
            Glide.with(getActivity()).load("http://203.0.113.1:8080/ChongWu/" +dataList.get(1).getImgurl())
                    .dontAnimate().placeholder(R.drawable.defaultimg1_1).into(typeimage2);

        }

        // Three cells are filled; the fourth stays hidden.
        if (dataList.size()==3){
            typell1.setVisibility(View.VISIBLE);
            typell2.setVisibility(View.VISIBLE);
            typell3.setVisibility(View.VISIBLE);
            typell4.setVisibility(View.INVISIBLE);

            typell1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goodsListIntent1=new Intent(getActivity(),GoodsListActivity.class);
                    goodsListIntent1.putExtra("loadInfo","type");
                    goodsListIntent1.putExtra("typeId",dataList.get(0).getId());
                    goodsListIntent1.putExtra("type",dataList.get(0).getType());
                    startActivity(goodsListIntent1);
                }
            });
            typell2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goodsListIntent2=new Intent(getActivity(),GoodsListActivity.class);
                    goodsListIntent2.putExtra("loadInfo","type");
                    goodsListIntent2.putExtra("typeId",dataList.get(1).getId());
                    goodsListIntent2.putExtra("type",dataList.get(1).getType());
                    startActivity(goodsListIntent2);
                }
            });
            typell3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goodsListIntent3=new Intent(getActivity(),GoodsListActivity.class);
                    goodsListIntent3.putExtra("loadInfo","type");
                    goodsListIntent3.putExtra("typeId",dataList.get(2).getId());
                    goodsListIntent3.putExtra("type",dataList.get(2).getType());
                    startActivity(goodsListIntent3);
                }
            });

            type1.setText(dataList.get(0).getType());
            typedes1.setText(dataList.get(0).getContent());
            Glide.with(getActivity()).load("http://203.0.113.1:8080/ChongWu/" +dataList.get(0).getImgurl())
                    .dontAnimate().placeholder(R.drawable.defaultimg1_1).into(typeimage1);
            type2.setText(dataList.get(1).getType());
            typedes2.setText(dataList.get(1).getContent());
            Glide.with(getActivity()).load("http://203.0.113.1:8080/ChongWu/" +dataList.get(1).getImgurl())
                    .dontAnimate().placeholder(R.drawable.defaultimg1_1).into(typeimage2);
            type3.setText(dataList.get(2).getType());
            typedes3.setText(dataList.get(2).getContent());
            Glide.with(getActivity()).load("http://203.0.113.1:8080/ChongWu/" +dataList.get(2).getImgurl())
                    .dontAnimate().placeholder(R.drawable.defaultimg1_1).into(typeimage3);

        }


        // A full page: all four cells are shown and wired.
        if (dataList.size()==4){
            typell1.setVisibility(View.VISIBLE);
            typell2.setVisibility(View.VISIBLE);
            typell3.setVisibility(View.VISIBLE);
            typell4.setVisibility(View.VISIBLE);

            typell1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goodsListIntent1=new Intent(getActivity(),GoodsListActivity.class);
                    goodsListIntent1.putExtra("loadInfo","type");
                    goodsListIntent1.putExtra("typeId",dataList.get(0).getId());
                    goodsListIntent1.putExtra("type",dataList.get(0).getType());
                    startActivity(goodsListIntent1);
                }
            });
            typell2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goodsListIntent2=new Intent(getActivity(),GoodsListActivity.class);
                    goodsListIntent2.putExtra("loadInfo","type");
                    goodsListIntent2.putExtra("typeId",dataList.get(1).getId());
                    goodsListIntent2.putExtra("type",dataList.get(1).getType());
                    startActivity(goodsListIntent2);
                }
            });
            typell3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goodsListIntent3=new Intent(getActivity(),GoodsListActivity.class);
                    goodsListIntent3.putExtra("loadInfo","type");
                    goodsListIntent3.putExtra("typeId",dataList.get(2).getId());
                    goodsListIntent3.putExtra("type",dataList.get(2).getType());
                    startActivity(goodsListIntent3);
                }
            });
            typell4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goodsListIntent4=new Intent(getActivity(),GoodsListActivity.class);
                    goodsListIntent4.putExtra("loadInfo","type");
                    goodsListIntent4.putExtra("typeId",dataList.get(3).getId());
                    goodsListIntent4.putExtra("type",dataList.get(3).getType());
                    startActivity(goodsListIntent4);
                }
            });

            type1.setText(dataList.get(0).getType());
            typedes1.setText(dataList.get(0).getContent());
            Glide.with(getActivity()).load("http://203.0.113.1:8080/ChongWu/" +dataList.get(0).getImgurl())
                    .dontAnimate().placeholder(R.drawable.defaultimg1_1).into(typeimage1);
            type2.setText(dataList.get(1).getType());
            typedes2.setText(dataList.get(1).getContent());
            Glide.with(getActivity()).load("http://203.0.113.1:8080/ChongWu/" +dataList.get(1).getImgurl())
                    .dontAnimate().placeholder(R.drawable.defaultimg1_1).into(typeimage2);
            type3.setText(dataList.get(2).getType());
            typedes3.setText(dataList.get(2).getContent());
            Glide.with(getActivity()).load("http://203.0.113.1:8080/ChongWu/" +dataList.get(2).getImgurl())
                    .dontAnimate().placeholder(R.drawable.defaultimg1_1).into(typeimage3);
            type4.setText(dataList.get(3).getType());
            typedes4.setText(dataList.get(3).getContent());
            Glide.with(getActivity()).load("http://203.0.113.1:8080/ChongWu/" +dataList.get(3).getImgurl())
                    .dontAnimate().placeholder(R.drawable.defaultimg1_1).into(typeimage4);

        }

    }

}
