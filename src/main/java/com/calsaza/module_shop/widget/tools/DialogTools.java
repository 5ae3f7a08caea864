/*
 * Static helpers, each of which inflates a dialog layout, fills it, passes it to the supplied
 * ShowDialog with a DialogStyle and shows it. Taps are then reported back through a listener as
 * small integer codes or row indexes. Each helper calls createDialog before build(), and build()
 * is then called each time the dialog must be configured, shown or dismissed. Some helpers dismiss
 * the dialog themselves when reporting; others only report and leave closing to the caller, for
 * example through dismissDialog. The goods dialog also resolves a chosen spec combination to one
 * SKU and tracks a purchase quantity.
 */
package com.calsaza.module_shop.widget.tools;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.branelio.module_widget.common.Tools;
import com.branelio.module_widget.dialog.DialogStyle;
import com.branelio.module_widget.dialog.ShowDialog;
import com.branelio.module_widget.listener.DialogResultListener;
import com.calsaza.module_shop.R;
import com.calsaza.module_shop.view.activity.EditTakeAddressActivity;
import com.calsaza.module_shop.widget.adapter.DialogAddressAdapter;
import com.calsaza.module_shop.widget.adapter.GoodsSkuAdapter;
import com.calsaza.module_shop.widget.adapter.SelectedAddressAdapter;
import com.calsaza.module_shop.widget.bean.GoodsInfo;
import com.calsaza.module_shop.widget.bean.GoodsSkuInfo;
import com.calsaza.module_shop.widget.bean.RegionInfo;
import com.calsaza.module_shop.widget.bean.SkuInfo;
import com.calsaza.module_shop.widget.bean.SkuSelectInfo;
import com.calsaza.module_shop.widget.bean.TakeAddress;
import com.calsaza.module_shop.widget.listener.DialogAddressCallback;
import com.calsaza.module_shop.widget.listener.DialogAddressSelectedListener;
import com.calsaza.module_shop.widget.listener.GoodsSkuStateListener;
import com.calsaza.module_shop.widget.listener.SkuValueStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DialogTools {

    /**
     * [Preview picture page]
     */
    public static void showPreviewPage(final Activity context, ShowDialog showDialog, final List<String> pictureList, final int position) {

        // Inflated with a null parent because the view becomes dialog content instead of joining
        // an existing view hierarchy.
        View view = context.getLayoutInflater().inflate(R.layout.dialog_preview_picture, null);
        ViewPager pagePreview = view.findViewById(R.id.page_preview_picture);

        final List<View> views = new ArrayList<View>();

        // One ImageView per URL is created up front, and Glide loads each one with a cross-fade.
        // All pages therefore start loading when the dialog opens, not when they are swiped to.
        for (int i = 0; i < pictureList.size(); i++) {

            ImageView imageView = new ImageView(context);
            Glide.with(context).load(pictureList.get(i)).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
            views.add(imageView);
        }

        pagePreview.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Because getCount equals the list size, position % views.size() equals position
                // here. An empty list gives a count of zero, so these methods are not called.
                container.addView(views.get(position % views.size()));
                return views.get(position % views.size());
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position % views.size()));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Each page object is the view itself, so an identity comparison is enough to
                // match a page to its view.
                return arg0 == arg1;
            }
        });

        // position indexes pictureList and selects the page of the tapped picture.
        pagePreview.setCurrentItem(position);

        showDialog.createDialog(context, view, DialogStyle.CENTER_09);
        showDialog.build().show();
    }

    /**
     * [Choose image from album or camera]
     *
     * @param listener
     */
    public static void showSelectedPicture(final Activity context, ShowDialog showDialog, final DialogResultListener listener) {

        // Codes sent to the listener are 0 for the camera row, 1 for the photo row and 2 for
        // cancel. None of the handlers dismisses the dialog, so closing is left to the listener.
        View view = context.getLayoutInflater().inflate(R.layout.dialog_portrait_get_type, null);

        TextView txtDialogCameraGet = view.findViewById(R.id.txt_dialog_camera_get);
        TextView txtDialogPhotoGet = view.findViewById(R.id.txt_dialog_photo_get);
        TextView txtPortraitCancelGet = view.findViewById(R.id.txt_portrait_cancel_get);

        showDialog.createDialog(context, view, DialogStyle.BOTTOM_03);
        // Taps outside the dialog are ignored, so it closes only when code dismisses it.
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().show();

        txtDialogCameraGet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.result(0);
            }
        });

        txtDialogPhotoGet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.result(1);
            }
        });

        txtPortraitCancelGet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.result(2);
            }
        });
    }

    /**
     * [Prompt for the action that is about to be committed]
     *
     * @param hint
     * @param context
     * @param listener
     */
    public static void showPrompt(String title, String hint, final Activity context, final ShowDialog showDialog, final DialogResultListener listener) {

        // Cancel reports 0 and confirm reports 1. Each dismisses the dialog first, so the listener
        // runs after the dialog has been told to close.
        View view = context.getLayoutInflater().inflate(R.layout.dialog_action_hint, null);

        TextView txtDialogTitle = view.findViewById(R.id.txt_dialog_title);
        TextView txtDialogMsg = view.findViewById(R.id.txt_dialog_msg);
        TextView txtDialogCancel = view.findViewById(R.id.txt_dialog_cancel);
        TextView txtDialogConfirm = view.findViewById(R.id.txt_dialog_confirm);

        txtDialogTitle.setText(title);
        txtDialogMsg.setText(hint);

        showDialog.createDialog(context, view, DialogStyle.CENTER_03);
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().show();

        txtDialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDialog.build().dismiss();
                listener.result(0);
            }
        });

        txtDialogConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDialog.build().dismiss();
                listener.result(1);
            }
        });
    }

    /**
     * [Selected address]
     *
     * @param from
     * @param listener
     */
    public static void showSelectedAddress(String from, List<TakeAddress> data, final Activity context, final ShowDialog showDialog, final DialogResultListener listener) {

        // The listener receives the tapped row index into data, not an address object, and the
        // dialog closes afterwards. Cancel closes it without reporting anything.
        View view = context.getLayoutInflater().inflate(R.layout.dialog_selected_address, null);

        TextView txtDialogCancel = view.findViewById(R.id.txt_dialog_cancel);
        TextView txtAddAddress = view.findViewById(R.id.txt_add_address);
        ListView listAddress = view.findViewById(R.id.list_address_selected);

        listAddress.setAdapter(new SelectedAddressAdapter(from, context, data));

        showDialog.createDialog(context, view, DialogStyle.BOTTOM_03);
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().show();

        txtDialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                showDialog.build().dismiss();
            }
        });

        txtAddAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opening the address editor closes the picker without reporting any choice to the
                // listener.
                Intent intent = new Intent(context, EditTakeAddressActivity.class);
                context.startActivity(intent);

                showDialog.build().dismiss();
            }
        });

        listAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                listener.result(i);
                showDialog.build().dismiss();
            }
        });

    }

    /**
     * [Display commodity model information]
     *
     * @param item
     * @param context
     * @param showDialog
     * @param listener
     */
    public static void showGoodsSkuInfo(GoodsInfo item, final Activity context, ShowDialog showDialog, final GoodsSkuStateListener listener) {

        // Requires item.getSkuStockList() to hold at least one SKU. Its first entry supplies the
        // picture and the spec keys, and the single-SKU purchase path uses that entry's ids
        // directly.
        View view = context.getLayoutInflater().inflate(R.layout.dialog_goods_sku_info, null);

        ImageView imgDialogClose = view.findViewById(R.id.img_dialog_close);
        ImageView imgGoodsPic = view.findViewById(R.id.img_goods_pic);

        TextView txtGoodsPrice = view.findViewById(R.id.txt_goods_price);
        TextView txtGoodsSku = view.findViewById(R.id.txt_goods_sku);
        ImageView imgGoodsSub = view.findViewById(R.id.img_goods_sub);
        ImageView imgGoodsAdd = view.findViewById(R.id.img_goods_add);
        TextView txtGoodsNumber = view.findViewById(R.id.txt_goods_number);

        TextView txtAddGoodsCart = view.findViewById(R.id.txt_add_goods_cart);
        TextView txtNowPuyGoods = view.findViewById(R.id.txt_now_puy_goods);

        Glide.with(context).load(item.getSkuStockList().get(0).getPicUrl()).into(imgGoodsPic);
        txtGoodsPrice.setText("￥" + item.getPromotionPrice());
        // The tag on the quantity label holds the count as a boxed Integer starting at 1. The
        // minus, plus and purchase handlers all read it back with a cast.
        txtGoodsNumber.setTag(1);

        ListView listSkuInfo = view.findViewById(R.id.list_sku_info);

        final List<SkuSelectInfo> skuSelectList = new ArrayList<>();

        // Spec keys come from the first SKU only. In the loop below, a key that only later SKUs
        // have matches no row and is ignored.
        Map<String, String> spDataMap = item.getSkuStockList().get(0).getSpData();

        if (spDataMap != null) {

            // Create a set of generic sub-models
            for (String key : spDataMap.keySet()) {

                skuSelectList.add(new SkuSelectInfo(key));
            }

            // Fill the generic submodel value
            for (SkuInfo skuInfo : item.getSkuStockList()) {

                // Every SKU's spData must be non-null here, and values are added in SKU order
                // under their key. Example: SKUs {color=red, size=M} and {color=blue, size=M} add
                // red then blue to the color row, and each adds M to the size row.
                for (String key : skuInfo.getSpData().keySet()) {

                    for (SkuSelectInfo skuSelectInfo : skuSelectList) {

                        if (skuSelectInfo.getSkuKey().equals(key)) {

                            skuSelectInfo.getSkuValues().add(skuInfo.getSpData().get(key));
                        }
                    }
                }
            }
        } else {

            // With no specs, the list is shrunk to 50dp and the product name takes the place of
            // the spec text.
            listSkuInfo.getLayoutParams().height = Tools.dp2px(context, 50.0F);
            txtGoodsSku.setText(item.getName());
        }

        final GoodsSkuAdapter adapter = new GoodsSkuAdapter(context, skuSelectList);
        listSkuInfo.setAdapter(adapter);

        showDialog.createDialog(context, view, DialogStyle.BOTTOM_03);
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().show();

        // Collects the matched SKU's ids and the quantity. The multi-SKU purchase paths send
        // whatever it holds at the moment of the tap.
        final GoodsSkuInfo info = new GoodsSkuInfo();

        imgDialogClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                showDialog.build().dismiss();
            }
        });

        adapter.setSkuValueStateListener(new SkuValueStateListener() {

            @Override
            public void state(boolean canSelected, List<String> skuValueList) {

                // canSelected comes from the adapter. Only when it is true is the choice resolved
                // to a SKU; otherwise price, text and ids keep their earlier values.
                if (canSelected) {

                    Map<String, String> orderSkuMap = new HashMap<>();

                    // Position i of skuValueList is paired with the key at position i of
                    // skuSelectList, so the adapter must report values in the same order as the
                    // spec rows.
                    for (int i = 0; i < skuValueList.size(); i++) {

                        String key = skuSelectList.get(i).getSkuKey();
                        String value = skuValueList.get(i);

                        orderSkuMap.put(key, value);
                    }

                    // Picks the first SKU whose spec data agrees on every chosen key.
                    // Objects.equals also copes with a key that this SKU lacks. Example: choosing
                    // red and M against the SKUs above matches the first one. If no SKU matches,
                    // nothing is updated.
                    for (int i = 0; i < item.getSkuStockList().size(); i++) {

                        boolean orderSku = true;

                        for (String mapKey : orderSkuMap.keySet()) {

                            String skuValue = orderSkuMap.get(mapKey);

                            if (!Objects.equals(item.getSkuStockList().get(i).getSpData().get(mapKey), skuValue)) {

                                orderSku = false;
                                break;
                            }
                        }

                        // Product model confirmed successfully
                        if (orderSku) {

                            // The matched SKU's own price replaces the promotion price shown when
                            // the dialog opened.
                            txtGoodsPrice.setText("￥" + item.getSkuStockList().get(i).getPrice());

                            StringBuilder sku = new StringBuilder();

                            // Each selected value is followed by a space, so red and M display as
                            // "red M ".
                            for (String msg : skuValueList) {

                                sku.append(msg).append(" ");
                            }

                            info.setGoodsId(item.getSkuStockList().get(i).getGoodsId());
                            info.setSkuId(item.getSkuStockList().get(i).getId());

                            txtGoodsSku.setText(sku);
                            break;
                        }
                    }
                }
            }
        });

        imgGoodsSub.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int num = (int) txtGoodsNumber.getTag();

                // The quantity cannot drop below 1; a toast is shown instead.
                if (num <= 1) {

                    Tools.showToast(context, "已是最小数量");
                    return;
                }

                txtGoodsNumber.setTag(--num);
                txtGoodsNumber.setText(num + "");
                info.setGoodsNumber(num);
            }
        });

        imgGoodsAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int num = (int) txtGoodsNumber.getTag();

                // No upper limit is applied here; each tap adds one.
                txtGoodsNumber.setTag(++num);
                txtGoodsNumber.setText(num + "");
                info.setGoodsNumber(num);
            }
        });

        txtAddGoodsCart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // With several SKUs, the ids come from info, which holds them only after a full
                // spec choice has matched. With one SKU, its ids are used directly and no choice
                // is needed. Action code 0 means add to cart.
                if (item.getSkuStockList().size() > 1) {

                    // The quantity is read from the tag at tap time and copied into info before
                    // reporting.
                    int num = (int) txtGoodsNumber.getTag();

                    info.setGoodsNumber(num);

                    if (listener != null) {

                        listener.btnClickState(0, info.getGoodsId(), info.getSkuId(), info.getGoodsNumber());
                    }
                } else {

                    int num = (int) txtGoodsNumber.getTag();

                    info.setGoodsNumber(num);

                    if (listener != null) {

                        listener.btnClickState(0, item.getSkuStockList().get(0).getGoodsId(), item.getSkuStockList().get(0).getId(), info.getGoodsNumber());
                    }
                }
            }
        });

        txtNowPuyGoods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Same branching as the cart button, but it reports action code 1 for buying now.
                if (item.getSkuStockList().size() > 1) {

                    int num = (int) txtGoodsNumber.getTag();

                    info.setGoodsNumber(num);

                    if (listener != null) {

                        listener.btnClickState(1, info.getGoodsId(), info.getSkuId(), info.getGoodsNumber());
                    }

                } else {

                    int num = (int) txtGoodsNumber.getTag();

                    info.setGoodsNumber(num);

                    if (listener != null) {

                        listener.btnClickState(1, item.getSkuStockList().get(0).getGoodsId(), item.getSkuStockList().get(0).getId(), info.getGoodsNumber());
                    }
                }
            }
        });
    }

    /**
     * [Show pay dialog]
     *
     * @param context
     * @param showDialog
     * @param listener
     */
    public static void showSelectedPay(final Activity context, ShowDialog showDialog, final DialogResultListener listener) {

        // Codes are 0 for cancel, 1 for the WeChat Pay row and 2 for the Alipay row. The handlers
        // only report; none of them dismisses the dialog.
        View view = context.getLayoutInflater().inflate(R.layout.dialog_pay_type_selective, null);

        TextView txtPayCancel = view.findViewById(R.id.txt_pay_cancel);
        LinearLayout lineWechatPay = view.findViewById(R.id.line_wechat_pay);
        LinearLayout lineAliPay = view.findViewById(R.id.line_ali_pay);

        showDialog.createDialog(context, view, DialogStyle.BOTTOM_03);
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().show();

        txtPayCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.result(0);
            }
        });

        lineWechatPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.result(1);
            }
        });

        lineAliPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.result(2);
            }
        });
    }

    /**
     * [Select address]
     *
     * @param context
     * @param showDialog
     * @param callback
     * @param listener
     */
    public static void showAddressDialog(final Activity context, final ShowDialog showDialog, DialogAddressCallback callback, final DialogAddressSelectedListener listener) {

        View view = context.getLayoutInflater().inflate(R.layout.dialog_select_address, null);

        ImageView imgClose = view.findViewById(R.id.img_close);

        TextView txtProvince = view.findViewById(R.id.txt_province);
        TextView txtCity = view.findViewById(R.id.txt_city);
        TextView txtRegion = view.findViewById(R.id.txt_region);
        TextView txtDistrict = view.findViewById(R.id.txt_district);

        final ListView lineList = view.findViewById(R.id.line_address_list);
        ProgressBar pbDataLoad = view.findViewById(R.id.pb_data_load);

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDialog.build().dismiss();
            }
        });

        // This list is shared. The callback must fill this same instance, because the item click
        // handler reads area names and levels from it by position.
        final List<RegionInfo> data = new ArrayList<>();
        final DialogAddressAdapter adapter = new DialogAddressAdapter(context, data);

        if (callback != null) {

            // The callback gets the list view, the progress bar, the adapter and the data list to
            // populate before the adapter is attached to the list.
            callback.callback(lineList, pbDataLoad, adapter, data);
        }

        lineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {

                // The listener is told the tapped index first. The label is then read from data at
                // that index after the listener returns.
                if (listener != null) {

                    listener.callback(i);
                }

                // Levels 1 to 4 work as a breadcrumb: picking a level shows its label and hides
                // every deeper one. Example: picking a level 2 city shows the city label, hides
                // region and district, and leaves the province label as it was.
                if (data.get(i).getLevel() == 1) {

                    txtProvince.setText(data.get(i).getAreaName());
                    txtProvince.setVisibility(View.VISIBLE);

                    txtCity.setVisibility(View.GONE);
                    txtRegion.setVisibility(View.GONE);
                    txtDistrict.setVisibility(View.GONE);
                } else if (data.get(i).getLevel() == 2) {

                    txtCity.setText(data.get(i).getAreaName());
                    txtCity.setVisibility(View.VISIBLE);

                    txtRegion.setVisibility(View.GONE);
                    txtDistrict.setVisibility(View.GONE);
                } else if (data.get(i).getLevel() == 3) {

                    txtRegion.setText(data.get(i).getAreaName());
                    txtRegion.setVisibility(View.VISIBLE);

                    txtDistrict.setVisibility(View.GONE);
                } else if (data.get(i).getLevel() == 4) {

                    txtDistrict.setText(data.get(i).getAreaName());
                    txtDistrict.setVisibility(View.VISIBLE);
                }
            }
        });

        lineList.setAdapter(adapter);

        showDialog.createDialog(context, view, DialogStyle.BOTTOM_03);
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().show();
    }

    /**
     * [Delete address]
     *
     * @param hint
     * @param context
     * @param showDialog
     * @param listener
     */
    public static void showDeleteAddress(String hint, final Activity context, ShowDialog showDialog, final DialogResultListener listener) {

        // Cancel reports 0 and confirm reports 1. Unlike showPrompt, neither handler dismisses the
        // dialog, and a null listener is allowed.
        View view = context.getLayoutInflater().inflate(R.layout.dialog_address_delete_hint, null);

        TextView txtDialogMsg = view.findViewById(R.id.txt_dialog_msg);

        TextView txtDialogCancel = view.findViewById(R.id.txt_dialog_cancel);
        TextView txtDialogConfirm = view.findViewById(R.id.txt_dialog_confirm);

        txtDialogMsg.setText(hint);

        txtDialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {

                    listener.result(0);
                }
            }
        });

        txtDialogConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {

                    listener.result(1);
                }
            }
        });

        showDialog.createDialog(context, view, DialogStyle.CENTER_03);
        showDialog.build().setCanceledOnTouchOutside(false);
        showDialog.build().show();
    }

    /**
     * [Destroy dialog]
     *
     * @param showDialog
     */
    public static void dismissDialog(ShowDialog showDialog) {

        // build() is null-checked before dismiss is called on its result.
        if (showDialog.build() != null) {

            showDialog.build().dismiss();
        }
    }
}
