/*
 * Edits the basic properties of one vehicle. The record arrives as a JSON string in the launching
 * intent and is parsed into vehicleJson. It is then shown in edit fields, drop-down boxes and
 * tappable text views, and each change the user makes is written back into that same JSONObject.
 * Brand, product and style lists load from the network as a chain: the brand answer fills the
 * brand box, a brand pick requests products, and a product pick requests styles, with every answer
 * routed by thread name through uiSuccess. The flags firstLoad and useDefaults decide whether an
 * answer restores the saved selection or adopts the box's current one and clears dependent values.
 * Saving validates required fields, date order and mileage, then posts the default speed and the
 * whole JSON object.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.chixingtianxia.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehicleBrandInfoBean;
import com.tordalia.app.bean.VehicleBrandInfoBean.BrandInfo;
import com.tordalia.app.bean.VehicleProductInfoV2Bean;
import com.tordalia.app.bean.VehicleProductInfoV2Bean.SeriesInfo;
import com.tordalia.app.bean.VehicleServiceBean.Attr;
import com.tordalia.app.bean.VehicleStyleNewListBean;
import com.tordalia.app.bean.VehicleStyleNewListBean.StyleInfo;
import com.tordalia.app.info.VehicleDict;
import com.tordalia.app.net.OFBaseBean;
import com.tordalia.app.net.OFNetMessage;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.CustomDisplacementDialog;
import com.tordalia.app.ui.dialog.CustomEmissionsDialog;
import com.tordalia.app.ui.dialog.DisplacementPickDialog;
import com.tordalia.app.ui.dialog.OnCustomValueListener;
import com.tordalia.app.ui.dialog.TransmissionTypeDialog;
import com.tordalia.app.ui.widget.DropDownAdapter;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.ui.widget.OnDropDownItemListener;
import com.tordalia.app.ui.widget.OnTextChangeListener;
import com.tordalia.app.ui.widget.OnTextEditListener;
import com.tordalia.app.utils.CommonUtils;
import com.tordalia.app.utils.DateUtils;
import com.tordalia.oxygen.picker.DateTimePicker;
import com.tordalia.oxygen.widget.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself handles view clicks, drop-down picks, dialog values and text edits; each
 * callback tells its sources apart by comparing the passed view with these fields.
 */
@SuppressWarnings("deprecation")
public class MyVehcileBasicEdit extends BaseActivtiy implements OnClickListener, OnCustomValueListener, OnDropDownItemListener, OnTextEditListener, OnTextChangeListener {
    /**
     * Text inputs. Most report edits through onTextChange, which copies the content into
     * vehicleJson under a matching key; ownerNameEdit and defaultSpeedEdit are not registered for
     * edits.
     */
    private MyEditText licensePlateEdit, idNameEdit, colorEdit, ownerNameEdit, ownerPhoneEdit, registAgencyEdit, mileageEdit, defaultSpeedEdit;
    /**
     * Display-only views that act on taps: displacement and transmission open dialogs, and the two
     * time views open date pickers.
     */
    TextView engineDisplacementView, transmissionView, produceTimeView, registTimeView;
    /**
     * Brand, product and style get adapters only when their network lists arrive; the other four
     * get fixed code and label arrays from VehicleDict in initDropDowns.
     */
    private DropDownBox brandBox, productBox, styleBox, fuelTypeBox, emissionStdBox, vehicleTypeBox, serviceTypeBox;
    private DateTimePicker produceTimePicker, registTimePicker;

    String todayDate;
    /**
     * Opened in initDropDowns and closed in uiFinish by whichever request finishes first while it
     * is showing.
     */
    private LoadingDialog loadingDialog;
    private DropDownAdapter brandAdapter, productAdapter, styleAdapter;
    /**
     * Parallel arrays behind the three network-fed adapters; index i of an ids array belongs to
     * index i of the matching names array.
     */
    private String[] brandIds, brandNames, productIds, productNames, styleIds, styleNames;
    private View helpView;
    /**
     * Set by the first fillForm so that drop-down setup and its requests run once; later calls
     * only reselect brand and product.
     */
    private boolean initialized = false;
    /**
     * True while a product answer should restore the saved productId; cleared by a brand pick,
     * after which a product answer adopts the box's own selection and requests its styles.
     */
    private boolean firstLoad = true;
    /**
     * True while a style answer should restore the saved styleId; cleared once a product is picked
     * or adopted, so a new style list blanks displacement and transmission.
     */
    private boolean useDefaults = true;
    /**
     * Displacement and transmission code per styleId from the last style answer; rebuilt on each
     * answer and read when a style is picked.
     */
    private HashMap<String, String> displacementByStyle = new HashMap<String, String>();
    private HashMap<String, String> transmissionByStyle = new HashMap<String, String>();
    /**
     * Latest text from onTextChanged, length-checked in afterTextChanged.
     */
    private CharSequence lastCharSequence;
    private int selectionStart, selectionEnd;
    JSONObject vehicleJson;
    /**
     * Unit suffix state: fillForm and the custom dialog's OK set it to " L", and the dialog's
     * checkbox switches it between " L" and " T".
     */
    String pendingCustomValue;
    String selectedProductId; // track productId for style requests
    /**
     * Displacement options of the current product series as one string, handed to
     * DisplacementPickDialog; when empty, a tap on the displacement opens the free custom dialog
     * instead.
     */
    String displacementList;
    /**
     * Cleared when a style that carries its own displacement is selected; set when the style is
     * unset or the style list is reset.
     */
    boolean displacementEditable; // whether the displacement may be picked from the list

    /**
     * Routes taps on the two time views, the help view, the displacement view and the transmission
     * view; a tap on any other view does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == produceTimeView) {
            produceTimePicker.showPicker(new DateTimePicker.OnPickListener() {

                @Override
                public void onFinished(String value) {
                    // The picked value passes through CommonUtils.parseValue once for the view and
                    // once for vehicleJson, so the shown and saved produceTime agree.
                    produceTimeView.setText(CommonUtils.parseValue(value));
                    try {
                        vehicleJson.put("produceTime", CommonUtils.parseValue(value));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            });
        } else if (v == registTimeView) {
            registTimePicker.showPicker(new DateTimePicker.OnPickListener() {

                @Override
                public void onFinished(String value) {

                    // Same handling as the produce time, stored under registTime.
                    registTimeView.setText(CommonUtils.parseValue(value));

                    try {
                        vehicleJson.put("registTime", CommonUtils.parseValue(value));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } else if (v == helpView) {
            Intent intent = new Intent(MyVehcileBasicEdit.this, AppHelpActivity.class);
            intent.putExtra("requested_page_key", "1");
            startActivity(intent);
        } else if (v == engineDisplacementView) {
            // Without a displacement list for the series there is nothing to pick from, so a
            // free-entry dialog is shown and its value is stored after parseValue.
            if (TextUtils.isEmpty(displacementList)) {
                CustomDisplacementDialog customDisplacementDialog = new CustomDisplacementDialog(MyVehcileBasicEdit.this, "自定义排量");
                customDisplacementDialog.setOnCustomValueListener(new OnCustomValueListener() {
                    @Override
                    public void onCustomValue(String value) {
                        engineDisplacementView.setText(value);
                        try {
                            vehicleJson.put("engineDisplacement", CommonUtils.parseValue(value));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                customDisplacementDialog.show();
            } else if (displacementEditable) {
                DisplacementPickDialog displacementDialog = new DisplacementPickDialog(this, displacementList);
                displacementDialog.setOnCustomValueListener(MyVehcileBasicEdit.this);
                displacementDialog.show();
            }
        } else if (v == transmissionView) {
            // The transmission can be chosen by hand only while the style box holds the empty
            // unset entry; otherwise the style's own transmission stands and the tap is ignored.
            if (TextUtils.isEmpty(styleBox.getSelectedValue())) {
                TransmissionTypeDialog types = new TransmissionTypeDialog(this, "\u8BF7\u9009\u62E9\u53D8\u901F\u7BB1");
                types.setOnCustomValueListener(new OnCustomValueListener() {
                    @Override
                    public void onCustomValue(String value) {
                        transmissionView.setText(value);
                        // mapValue is called with labels before codes here, the reverse of the
                        // order used in fillForm and for style picks, so the stored value is in
                        // code form while the view keeps the label.
                        value = VehicleDict.mapValue(value,
                                VehicleDict.transmissionLabels,
                                VehicleDict.transmissionCodes);
                        try {
                            vehicleJson.put("transmissionType", value);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                types.show();
            }
        }
    }

    /**
     * Binds every view and registers this activity as listener, then calls fillForm last, because
     * fillForm writes into those views and starts the list requests.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_edit_basicproperty);
        String json = getIntent().getStringExtra("json"); // 用户车辆基本信息的json串
        String defaultSpeed = getIntent().getStringExtra("defaultSpeed");// 默认车速
        // A current vehicle must exist here; its name becomes the screen title.
        String title = MyApplication.getCurrentVehicle().getLpnoName();
        setTitleText(title);
        MapHelper.init();
        // The title bar's save button runs all validation in save() before anything is sent.
        setRightButton(R.string.save, new OnClickListener() {

            @Override
            public void onClick(View v) {
                save();// save the user inputs
            }
        });

        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so in March it yields 2; formatDate receives the raw
        // value.
        todayDate = DateUtils.formatDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        licensePlateEdit = (MyEditText) findViewById(R.id.edit_basic_licensePlateNo);
        idNameEdit = (MyEditText) findViewById(R.id.edit_basic_idName);
        idNameEdit.setOnTextEditListener(this);
        licensePlateEdit.setOnTextEditListener(this);
        brandBox = (DropDownBox) findViewById(R.id.edit_basic_brandName);
        productBox = (DropDownBox) findViewById(R.id.edit_basic_productName);
        styleBox = (DropDownBox) findViewById(R.id.edit_basic_styleName);
        colorEdit = (MyEditText) findViewById(R.id.edit_basic_color);
        colorEdit.setOnTextEditListener(this);
        engineDisplacementView = (TextView) findViewById(R.id.edit_basic_engineDisplacement);
        engineDisplacementView.setOnClickListener(this);
        transmissionView = (TextView) findViewById(R.id.edit_basic_transmissionType);
        transmissionView.setOnClickListener(this);
        fuelTypeBox = (DropDownBox) findViewById(R.id.edit_basic_fuelType);
        emissionStdBox = (DropDownBox) findViewById(R.id.edit_basic_emissionStd);
        vehicleTypeBox = (DropDownBox) findViewById(R.id.edit_basic_vehicleType);
        ownerNameEdit = (MyEditText) findViewById(R.id.edit_basic_ownerName);
        // Owner name is display-only: not focusable, gray text and no edit listener, so
        // vehicleJson keeps the loaded ownerName.
        ownerNameEdit.setFocusable(false);
        ownerNameEdit.setInputTextColor(this.getResources().getColor(R.color.gray));
        ownerPhoneEdit = (MyEditText) findViewById(R.id.edit_basic_ownerTelephone);
        ownerPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        ownerPhoneEdit.setOnTextEditListener(this);
        produceTimeView = (TextView) findViewById(R.id.edit_basic_produceTime);
        serviceTypeBox = (DropDownBox) findViewById(R.id.edit_basic_serviceType);
        registTimeView = (TextView) findViewById(R.id.edit_basic_registTime);
        registAgencyEdit = (MyEditText) findViewById(R.id.edit_basic_registAgency);
        registAgencyEdit.setOnTextEditListener(this);
        mileageEdit = (MyEditText) findViewById(R.id.edit_basic_curmile);
        mileageEdit.setOnTextEditListener(this);
        defaultSpeedEdit = (MyEditText) findViewById(R.id.edit_basic_defaultspeed);
        // The default speed is not part of vehicleJson; it comes from its own intent extra and is
        // sent separately by updateDefaultSpeed.
        defaultSpeedEdit.setInputText(defaultSpeed);
        helpView = findViewById(R.id.explain);
        helpView.setOnClickListener(this);
        produceTimePicker = new DateTimePicker(MyVehcileBasicEdit.this, 3);
        registTimePicker = new DateTimePicker(MyVehcileBasicEdit.this, 3);
        produceTimeView.setOnClickListener(this);
        registTimeView.setOnClickListener(this);
        // 设置所有的输入自动填充

        fillForm(json);
    }

    /**
     * Save failures read the note from message.rjson, all other requests from
     * message.responsebean; the toast shows whatever note the server returned.
     */
    @Override
    public void uiError(OFNetMessage message) {
        if (message.threadName.equals("modVehicleProperty")) {
            Toast.makeText(MyVehcileBasicEdit.this, message.rjson.resultNote, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(MyVehcileBasicEdit.this, message.responsebean.resultNote, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after each request; the first one to finish closes the loading dialog, even if other
     * list requests are still pending.
     */
    @Override
    public void uiFinish(OFNetMessage message) {
        super.uiFinish(message);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Dispatches on the thread name passed to netPost. A successful save returns RESULT_OK and
     * closes the screen, the three list names feed their handlers, and any other name, such as the
     * default speed update, has no branch here.
     */
    @Override
    public void uiSuccess(OFNetMessage message) {
        if (message.threadName.equals("modVehicleProperty")) {
            Toast.makeText(MyVehcileBasicEdit.this, getString(R.string.savesucess), Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            MyVehcileBasicEdit.this.finish();
        } else if (message.threadName.equals("getBrandInfoV2")) {
            handleBrandResponse(message.responsebean);
        } else if (message.threadName.equals("vehicleProductInfoV2")) {
            handleProductResponse(message.responsebean);
        } else if (message.threadName.equals("vehicleStyleNewList")) {
            handleStyleResponse(message.responsebean);
        }
    }

    @SuppressWarnings("unchecked")
    private void handleBrandResponse(OFBaseBean obj) {
        ArrayList<BrandInfo> brandList = ((VehicleBrandInfoBean) obj).detail.dataList;
        int length = brandList.size();
        brandIds = new String[length];
        brandNames = new String[length];
        for (int i = 0; i < length; i++) {
            brandIds[i] = brandList.get(i).id;
            brandNames[i] = brandList.get(i).name;
        }
        brandAdapter = new DropDownAdapter(this.brandBox, brandIds, brandNames);
        brandBox.setAdapter(brandAdapter);
        brandBox.setOnDropDownItemListener(this);

        try {
            String brandId = vehicleJson.getString("brandId");
            VehicleDict.showDropDownBox(brandBox, brandId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last product list received. The product pick handler indexes it by position, which lines up
     * because productIds and productNames are built from it in the same order.
     */
    ArrayList<SeriesInfo> seriesList; // stored series list for displacement lookup
    private void handleProductResponse(OFBaseBean obj) {
        ArrayList<SeriesInfo> dataList = ((VehicleProductInfoV2Bean) obj).detail.dataList;
        seriesList = dataList;
        int length = dataList.size();
        productIds = new String[length];
        productNames = new String[length];
        for (int i = 0; i < length; i++) {
            productIds[i] = dataList.get(i).id;
            productNames[i] = dataList.get(i).name;
        }
        productAdapter = new DropDownAdapter(this.productBox, productIds,
                productNames);
        productBox.setAdapter(productAdapter);
        productBox.setOnDropDownItemListener(this);

        try {
            // On first load, restore the saved product and take its displacementList by matching
            // id; if no series matches, displacementList keeps its earlier value.
            if (firstLoad) {
                String productId = vehicleJson.getString("productId");
                VehicleDict.showDropDownBox(productBox, productId);
                for( SeriesInfo info : dataList) {
                    if( info.id.equals(productId)) {
                        displacementList = info.displacementList;
                    }
                }
            } else {
                // After a brand change, adopt whatever the box now shows, store it, and request
                // its styles with useDefaults cleared so the style answer blanks displacement and
                // transmission. The displacement list comes from index 0 of the new list and stays
                // unchanged when the list is empty.
                selectedProductId = productBox.getSelectedValue();
                vehicleJson.put("productId", productBox.getSelectedValue());
                vehicleJson.put("productName", productBox.getSelectedName());
                useDefaults = false;
                requestStyles();
                if (!dataList.isEmpty()) {
                    displacementList = dataList.get(0).displacementList;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the style box with one leading entry whose id is the empty string, so the style can
     * stay unset. With 3 styles the arrays hold 4 entries, and style i of the answer sits at index
     * i+1.
     */
    private void handleStyleResponse(OFBaseBean obj) {
        ArrayList<StyleInfo> dataList = ((VehicleStyleNewListBean) obj).detail.dataList;

        int length = dataList.size();
        styleIds = new String[length + 1];
        styleNames = new String[length + 1];
        // Both maps are cleared first so the previous product's styles cannot supply values.
        displacementByStyle.clear();
        transmissionByStyle.clear();

        styleIds[0] = "";
        styleNames[0] = "未设置";
        for (int i = 1; i < length + 1; i++) {
            styleIds[i] = dataList.get(i - 1).styleId;
            styleNames[i] = dataList.get(i - 1).styleName;
            displacementByStyle.put(dataList.get(i - 1).styleId, dataList.get(i - 1).displacement);
            transmissionByStyle.put(dataList.get(i - 1).styleId, dataList.get(i - 1).transmissionType);
        }
        styleAdapter = new DropDownAdapter(this.styleBox, styleIds,
                styleNames);
        styleBox.setAdapter(styleAdapter);
        styleBox.setOnDropDownItemListener(this);

        try {
            // On the initial load, restore the saved style; the displacement may be picked from
            // the list only when no style was saved.
            if (useDefaults) {
                String styleId = vehicleJson.getString("styleId");
                VehicleDict.showDropDownBox(styleBox, styleId);
                if( TextUtils.isEmpty(styleId)) {
                    displacementEditable = true;
                } else {
                    displacementEditable = false;
                }
            } else {
                // After a product change, store whatever the box now shows and blank displacement
                // and transmission in the views and the JSON, since they belonged to the old
                // selection; save() then requires new values.
                vehicleJson.put("styleId", styleBox.getSelectedValue());
                vehicleJson.put("styleName", styleBox.getSelectedName());
                engineDisplacementView.setText("");
                transmissionView.setText("");
                vehicleJson.put("engineDisplacement", "");
                vehicleJson.put("transmissionType", "");
                displacementEditable = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(DropDownBox v, int pos, String name, String value) {
        try {
            if (v.equals(brandBox)) {
                // Clearing firstLoad makes the coming product answer adopt the box's selection and
                // chain on to styles; displacementList stays empty until a product supplies one.
                firstLoad = false;
                requestProducts(value);
                vehicleJson.put("brandId", value);
                vehicleJson.put("brandName", name);
                displacementList = "";
            } else if (v.equals(productBox)) {
                selectedProductId = value;
                vehicleJson.put("productId", value);
                vehicleJson.put("productName", name);
                vehicleJson.put("engineDisplacement", "");
                useDefaults = false;
                // pos indexes seriesList directly, which matches because the product adapter was
                // built from that list in the same order.
                displacementList = seriesList.get(pos).displacementList;
                requestStyles();
            } else if (v.equals(styleBox)) {
                // An empty value is the leading unset entry added by handleStyleResponse, so both
                // dependent values are cleared and left for the user to choose.
                if( TextUtils.isEmpty(value)) {
                    vehicleJson.put("styleId", styleBox.getSelectedValue());
                    vehicleJson.put("styleName", styleBox.getSelectedName());
                    engineDisplacementView.setText("");
                    transmissionView.setText("");
                    vehicleJson.put("engineDisplacement", "");
                    vehicleJson.put("transmissionType", "");
                    displacementEditable = true;
                } else {
                    // The chosen style dictates both values. The displacement is formatted for
                    // display, the transmission code is mapped to its label, the raw map values
                    // are stored, and manual displacement picking is switched off.
                    vehicleJson.put("styleId", value);
                    vehicleJson.put("styleName", name);
                    engineDisplacementView.setText(CommonUtils.formatValue(displacementByStyle.get(value)));
                    String transHint = VehicleDict.mapValue(
                            transmissionByStyle.get(value),
                            VehicleDict.transmissionCodes,
                            VehicleDict.transmissionLabels);
                    transmissionView.setText(transHint);
                    vehicleJson.put("engineDisplacement", displacementByStyle.get(value));
                    vehicleJson.put("transmissionType", transmissionByStyle.get(value));
                    displacementEditable = false;
                }
            } else if (v.equals(fuelTypeBox)) {
                // The four fixed boxes store their code directly under their own key.
                vehicleJson.put("fuelType", value);
            } else if (v.equals(emissionStdBox)) {
                vehicleJson.put("emissionStd", value);
            } else if (v.equals(vehicleTypeBox)) {
                vehicleJson.put("vehicleType", value);
            } else if (v.equals(serviceTypeBox)) {
                vehicleJson.put("serviceType", value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the current vehicle's vspId, or the user's when there is no current vehicle or its
     * vspId is the empty string; the last argument is always empty.
     */
    private void requestProducts(String brandIdValue) {
        String vspId;
        if (MyApplication.getCurrentVehicle() == null) {
            vspId = MyApplication.getUserInfo().vspId;
        } else {
            vspId = MyApplication.getCurrentVehicle().vspId;
        }

        netPost("vehicleProductInfoV2", PackagePostData.vehicleProductInfoV3(brandIdValue, "".equals(vspId) ? MyApplication.getUserInfo().vspId : vspId, ""), VehicleProductInfoV2Bean.class);
    }

    /**
     * vspId and authId each come from the current vehicle and fall back to the user's when there
     * is no current vehicle or the vehicle's value is the empty string.
     */
    private void requestBrands() {
        String vspId;
        if (MyApplication.getCurrentVehicle() == null) {
            vspId = MyApplication.getUserInfo().vspId;
        } else {
            vspId = MyApplication.getCurrentVehicle().vspId;
        }
        if ("".equals(vspId)) {
            vspId = MyApplication.getUserInfo().vspId;
        }
        String authId;
        if (MyApplication.getCurrentVehicle() != null) {
            authId = MyApplication.getCurrentVehicle().authId;
        } else {
            authId = MyApplication.getUserInfo().authId;
        }
        netPost("getBrandInfoV2", PackagePostData.vehicleBrandInfoV3(vspId, "".equals(authId) ? MyApplication.getUserInfo().authId : authId), VehicleBrandInfoBean.class);
    }

    /**
     * Styles are requested for selectedProductId, so it must be set before this call; fillForm
     * sets it before initDropDowns runs.
     */
    private void requestStyles() {
        netPost("vehicleStyleNewList", PackagePostData.vehicleStyleInfoV3(selectedProductId, "", ""), VehicleStyleNewListBean.class);
    }

    /**
     * Opens the loading dialog and starts the brand and style requests; fillForm already requested
     * products when a brand was saved. It then fills the four fixed drop-downs from VehicleDict
     * code and label arrays.
     */
    private void initDropDowns() {
        loadingDialog = LoadingDialog.showLoading(this, null, null, false, null);
        requestBrands();
        requestStyles();

        DropDownAdapter fuelAdapter = new DropDownAdapter(this.fuelTypeBox, VehicleDict.gasolineGrades,
                VehicleDict.gasolineGradeLabels);
        fuelTypeBox.setAdapter(fuelAdapter);
        fuelTypeBox.setOnDropDownItemListener(this);

        DropDownAdapter emissionAdapter = new DropDownAdapter(this.emissionStdBox, VehicleDict.emissionCodes,
                VehicleDict.emissionLabels);
        emissionStdBox.setAdapter(emissionAdapter);
        emissionStdBox.setOnDropDownItemListener(this);

        DropDownAdapter typeAdapter = new DropDownAdapter(this.vehicleTypeBox, VehicleDict.vehicleTypeCodes,
                VehicleDict.vehicleTypeLabels);
        vehicleTypeBox.setAdapter(typeAdapter);
        vehicleTypeBox.setOnDropDownItemListener(this);

        DropDownAdapter serviceAdapter = new DropDownAdapter(this.serviceTypeBox, VehicleDict.vehicleUseCodes,
                VehicleDict.vehicleUseLabels);
        serviceTypeBox.setAdapter(serviceAdapter);
        serviceTypeBox.setOnDropDownItemListener(this);
    }

    // sends the default speed as a service attribute of the current vehicle
    final void updateDefaultSpeed() {
        // vspId falls back like the other requests, while authId falls back to the user's when the
        // vehicle's is null or empty per TextUtils.isEmpty. The speed text is sent as the value of
        // a single Attr. objId is read from the current vehicle, which must exist.
        String vspId;
        if (MyApplication.getCurrentVehicle() == null) {
            vspId = MyApplication.getUserInfo().vspId;
        } else {
            vspId = MyApplication.getCurrentVehicle().vspId;
        }
        String vspIdValue = "".equals(vspId) ? MyApplication.getUserInfo().vspId : vspId;
        String authId = MyApplication.getCurrentVehicle() != null && !TextUtils.isEmpty(MyApplication.getCurrentVehicle().authId)
                ? MyApplication.getCurrentVehicle().authId : MyApplication.getUserInfo().authId;
        List<Attr> attrs = new ArrayList<Attr>();
        Attr attr = new Attr();
        attr.attributeValue = defaultSpeedEdit.getInputText().toString();
        attrs.add(attr);
        netPost("updateSingleVehicleServiceDef",
                PackagePostData.updateSingleVehicleServiceDef(MyApplication.getCurrentVehicle().objId, vspIdValue, authId, attrs),
                OFBaseBean.class);
    }

    /**
     * Parses the vehicle JSON and fills every field from it. Keys are read with getString, which
     * throws JSONException on a missing key; the catch then replaces vehicleJson with an empty
     * object and shows a parse error toast, and fields after that key stay unfilled.
     */
    public void fillForm(String json) {
        pendingCustomValue = " L";
        try {
            vehicleJson = new JSONObject(json);
            firstLoad = true;
            String brandId = vehicleJson.getString("brandId");
            String productId = vehicleJson.getString("productId");
            selectedProductId = productId; // track for style request
            // The product request starts only when a brand is saved; its answer arrives with
            // firstLoad set and restores the saved product.
            if (!"".equals(brandId)) {
                requestProducts(brandId);
            }
            if (!initialized) {
                useDefaults = true;
                initDropDowns();
                initialized = true;
            } else {
                // On later calls the adapters already exist, so the saved brand and product are
                // reselected directly.
                String savedBrandId = vehicleJson.getString("brandId");
                VehicleDict.showDropDownBox(brandBox, savedBrandId);
                String savedProductId = vehicleJson.getString("productId");
                VehicleDict.showDropDownBox(productBox, savedProductId);
            }
            licensePlateEdit.requestFocus();
            String licensePlateNo = vehicleJson.getString("licensePlateNo");
            VehicleDict.showEditText(licensePlateEdit, licensePlateNo);

            String idName = vehicleJson.getString("idName");

            VehicleDict.showEditText(idNameEdit, idName);
            String style = vehicleJson.getString("styleId");
            // On the first load the style box has no adapter yet; handleStyleResponse reselects
            // the saved style when the list arrives, because useDefaults is set.
            VehicleDict.showDropDownBox(styleBox, style);

            String disp = vehicleJson.getString("engineDisplacement");
            // The displacement stays raw in vehicleJson and is only formatted for display.
            VehicleDict.showTextView(engineDisplacementView, CommonUtils.formatValue(disp));
            String color = vehicleJson.getString("color");
            VehicleDict.showEditText(colorEdit, color);

            // The transmission is stored as a code; mapValue with codes first turns it into the
            // label that is shown.
            String transJson = vehicleJson.getString("transmissionType");
            String transDisplay = VehicleDict.mapValue(transJson,
                    VehicleDict.transmissionCodes,
                    VehicleDict.transmissionLabels);
            VehicleDict.showTextView(transmissionView, transDisplay);
            String fuel = vehicleJson.getString("fuelType");
            VehicleDict.showDropDownBox(fuelTypeBox, fuel);

            String emissionStd = vehicleJson.getString("emissionStd");
            VehicleDict.showDropDownBox(emissionStdBox, emissionStd);
            String produceTime = vehicleJson.getString("produceTime");
            VehicleDict.showTextView(produceTimeView, produceTime);

            String vehicleType = vehicleJson.getString("vehicleType");
            VehicleDict.showDropDownBox(vehicleTypeBox, vehicleType);
            String ownerName = vehicleJson.getString("ownerName");
            VehicleDict.showEditText(ownerNameEdit, ownerName);
            String ownerPhone = vehicleJson.getString("ownerTelephone");
            VehicleDict.showEditText(ownerPhoneEdit, ownerPhone);
            String registTime = vehicleJson.getString("registTime");
            VehicleDict.showTextView(registTimeView, registTime);
            String registAgency = vehicleJson.getString("registAgency");
            VehicleDict.showEditText(registAgencyEdit, registAgency);
            // Mileage is read from displayDistance and written back under the same key by
            // onTextChange, which save() then checks.
            String curmile = vehicleJson.getString("displayDistance");
            VehicleDict.showEditText(mileageEdit, curmile);
            String serviceType = vehicleJson.getString("serviceType");
            VehicleDict.showDropDownBox(serviceTypeBox, serviceType);
        } catch (JSONException e) {
            vehicleJson = new JSONObject();
            Toast.makeText(MyVehcileBasicEdit.this, "返回数据解析错误", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Checks run in this order and stop at the first failure with a toast: plate, brand, product,
     * displacement, transmission, date order, mileage. For the JSON checks, a missing key only
     * logs the exception and lets that check pass.
     */
    public void save() {

        if (CommonUtils.isEmpty(licensePlateEdit.getInputText())) {
            Toast.makeText(MyVehcileBasicEdit.this, getString(R.string.vehicleIdnotnull), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            if (CommonUtils.isEmpty(vehicleJson.getString("brandId"))) {
                Toast.makeText(MyVehcileBasicEdit.this, "请选择品牌!", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        try {
            if (CommonUtils.isEmpty(vehicleJson.getString("productId"))) {
                Toast.makeText(MyVehcileBasicEdit.this, "请选择车型!", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            if (CommonUtils.isEmpty(vehicleJson.getString("engineDisplacement"))) {
                Toast.makeText(MyVehcileBasicEdit.this, "请选择发动机排量!", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        try {
            if (CommonUtils.isEmpty(vehicleJson.getString("transmissionType"))) {
                Toast.makeText(MyVehcileBasicEdit.this, "请选择变速箱类型!", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Dates are compared using the view texts, which mirror produceTime and registTime in
        // vehicleJson; the check runs only when both are filled.
        String produceTime = produceTimeView.getText().toString();// 生产时间
        String registTime = registTimeView.getText().toString(); // 登记时间

        if (!("".equals(produceTime)) && !("".equals(registTime))) {
            if (DateUtils.isAfter(produceTime, registTime, 0)) {
                Toast.makeText(MyVehcileBasicEdit.this, "车辆登记时间应该晚于生产时间！", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        try {
            // Mileage is rounded up before the limit test: 999999.4 becomes 1000000 and passes,
            // while 1000000.2 becomes 1000001 and is rejected. Text that is not a number,
            // including an empty field, makes Double.valueOf throw and ends with a toast.
            String curmileString = vehicleJson.getString("displayDistance");
            double kmCount = Double.valueOf(curmileString);
            long kmCountBig = Math.round(Math.ceil(kmCount));
            if (kmCountBig > 1000000) {
                Toast.makeText(MyVehcileBasicEdit.this, "当前里程需不大于100万公里！", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            Toast.makeText(MyVehcileBasicEdit.this, "输入里程不合法",
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            return;
        }
        // Progress is shown under the save thread name. The default speed goes out first as its
        // own request, then the whole vehicleJson, whose success closes the screen.
        showProgress("", "modVehicleProperty");
        updateDefaultSpeed();
        netPost("modVehicleProperty", PackagePostData.modVehicleProperty(vehicleJson), null);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChange(MyEditText editView, String content) {
        try {
            if (editView.equals(colorEdit)) {
                vehicleJson.put("color", content);
            } else if (editView.equals(ownerPhoneEdit)) {
                vehicleJson.put("ownerTelephone", content);
            } else if (editView.equals(registAgencyEdit)) {
                vehicleJson.put("registAgency", content);
            } else if (editView.equals(idNameEdit)) {
                vehicleJson.put("idName", content);
            } else if (editView.equals(licensePlateEdit)) {
                vehicleJson.put("licensePlateNo", content);
            } else if (editView.equals(mileageEdit)) {
                vehicleJson.put("displayDistance", content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only records the text for the length check in afterTextChanged.
        lastCharSequence = s;

    }

    @Override
    public void afterTextChanged(Editable s) {

        selectionStart = idNameEdit.getInputSelectionStart();
        selectionEnd = idNameEdit.getInputSelectionEnd();
        if (lastCharSequence.length() > 7) {
            Toast.makeText(MyVehcileBasicEdit.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
            s.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            idNameEdit.setInputText(s);
            idNameEdit.setInputSelection(tempSelection);
        }

    }

    @Override
    public void onCustomValue(String value) {
        if (getString(R.string.custom).equals(value)) {
            pendingCustomValue = VehicleDict.unitSuffix;
            showCustomEmissionsDialog();
        } else {
            engineDisplacementView.setText(value);
            try {
                vehicleJson.put("engineDisplacement", CommonUtils.parseValue(value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same custom displacement dialog as showCustomEmissionsDialog, with the same
     * checkbox, cancel and OK handlers.
     */
    public void showCustomEmissionsDialogAlt() {
        CustomEmissionsDialog dialog = new CustomEmissionsDialog(
                MyVehcileBasicEdit.this);
        final MyEditText editText = (MyEditText) dialog
                .findViewById(R.id.et_input);
        final CheckBox unitConvertCheckBox = (CheckBox) dialog
                .findViewById(R.id.unit);
        final TextView unitHeadTextView = (TextView) dialog
                .findViewById(R.id.unitname);
        // Prints one decimal and at least one integer digit, so 2.4000000000000004 from 1.5 × 1.6
        // prints as 2.4 and 2 prints as 2.0.
        final DecimalFormat df = new DecimalFormat("########0.0");
        editText.setInputHint(R.string.customemissions);
        editText.initInput();
        // The phone input type brings up a digit keypad; text that Double.valueOf cannot parse is
        // caught in the OK handler.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.showInput();
        unitConvertCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        if (isChecked) {
                            unitHeadTextView.setText("L");
                            pendingCustomValue = " L";
                        } else {
                            unitHeadTextView.setText("T");
                            pendingCustomValue = " T";
                        }
                    }
                });
        Button cancel = (Button) dialog
                .findViewById(R.id.alert_dialog_CancelBtn);
        // Cancel selects the input and calls showInput before dismissing; nothing is stored.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.selectAll();
                editText.showInput();
                dialog.dismiss();
            }
        });
        Button ok = (Button) dialog.findViewById(R.id.alert_dialog_OkBtn);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String inputString = editText.getInputText().toString();
                // An unchecked box means the value was entered in T. It is multiplied by 1.6 and
                // formatted to one decimal, so 1.5 T becomes 2.4 L; a value that is no number keeps
                // the dialog open. A checked box stores the input unchanged. In both cases " L" is
                // appended to the stored value.
                if (!unitConvertCheckBox.isChecked()) { // change T to L
                    try {
                        double displacemant = Double.valueOf(inputString) * 1.6;
                        inputString = df.format(displacemant);
                    } catch (NumberFormatException e) {
                        editText.showInputError();
                        return;
                    }
                }
                // Unlike the pick path, this value is stored with the L suffix and not through
                // parseValue.
                engineDisplacementView.setText(inputString + " L");
                pendingCustomValue = " L";
                try {
                    vehicleJson.put("engineDisplacement", inputString + " L");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void showCustomEmissionsDialog() {
        // Opened from onCustomValue when the custom entry is picked. The user types a displacement
        // in L (box checked) or T (unchecked), and OK converts it and stores it in the view and in
        // vehicleJson before closing.
        CustomEmissionsDialog dialog = new CustomEmissionsDialog(
                MyVehcileBasicEdit.this);
        final MyEditText editText = (MyEditText) dialog
                .findViewById(R.id.et_input);
        final CheckBox unitConvertCheckBox = (CheckBox) dialog
                .findViewById(R.id.unit);
        final TextView unitHeadTextView = (TextView) dialog
                .findViewById(R.id.unitname);
        editText.setInputHint(R.string.customemissions);
        editText.initInput();
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.showInput();
        // One fixed decimal: 2.0 T × 1.6 gives 3.2, printed as 3.2, and a whole result such as 4
        // prints as 4.0.
        final DecimalFormat df = new DecimalFormat("########0.0");
        unitConvertCheckBox
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // The label and pendingCustomValue follow the box; the OK handler reads
                        // the box itself, not this field, to decide whether to convert.
                        if (isChecked) {
                            unitHeadTextView.setText("L");
                            pendingCustomValue = " L";
                        } else {
                            unitHeadTextView.setText("T");
                            pendingCustomValue = " T";
                        }
                    }
                });
        Button cancel = (Button) dialog
                .findViewById(R.id.alert_dialog_CancelBtn);
        // Cancel selects the input and calls showInput before dismissing, leaving the displacement
        // unchanged.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                editText.selectAll();
                editText.showInput();
                dialog.dismiss();
            }
        });
        Button ok = (Button) dialog.findViewById(R.id.alert_dialog_OkBtn);
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String inputString = editText.getInputText().toString();
                // An unchecked box means the value was entered in T. It is multiplied by 1.6 and
                // formatted to one decimal, so 1.5 T becomes 2.4 L; a value that is no number keeps
                // the dialog open. A checked box stores the input unchanged. In both cases " L" is
                // appended to the stored value.
                if (!unitConvertCheckBox.isChecked()) { // change T to L
                    try {
                        double displacemant = Double.valueOf(inputString) * 1.6;
                        inputString = df.format(displacemant);
                    } catch (NumberFormatException e) {
                        editText.showInputError();
                        return;
                    }
                }
                // The shown and stored texts are identical here, the same converted or typed
                // number with the L suffix.
                engineDisplacementView.setText(inputString + " L");
                pendingCustomValue = " L";
                try {
                    vehicleJson.put("engineDisplacement", inputString + " L");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The dialog closes only after a value was stored; an unparsable T input returns
                // early and keeps it open.
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
