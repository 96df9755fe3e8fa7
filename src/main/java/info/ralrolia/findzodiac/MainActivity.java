/*
 * Converts between solar years and the sixty-name Can Chi cycle on one screen, and rotates a small
 * banner beneath it. onCreate fills the lookup tables, binds two number pickers and two tabs,
 * wires the listeners, then loads the banner; the tables must exist before bindViews copies the
 * names into the Can Chi picker. Picking a year runs updateLunarInfo, which derives stem, branch,
 * element colour and stored text from year % 10 and year % 12 and then syncs the Can Chi picker.
 * Picking a Can Chi runs updateSolarInfo, which maps it back to a year near the current one and
 * lists the same-branch years around it. Each update bumps the shared adStage counter, and loadAd
 * swaps in a fetched banner on every third step.
 */
package info.ralrolia.findzodiac;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;

/**
 * Holds the tables, the view references and the banner counter together; everything here runs on
 * the UI thread except the banner fetch started in loadAd.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Codes returned by getNetworkType; isOnline counts only WIFI_TYPE and MOBILE_TYPE as online.
     */
    static public int WIFI_TYPE = 1;

    static public int MOBILE_TYPE = 2;

    /**
     * Returned both when no network is active and for any active connection type other than Wi-Fi
     * or mobile.
     */
    static public int NO_NETWORK_TYPE = 0;

    /**
     * Selection counter shared by updateLunarInfo, the dialog dismiss listener and loadAd. It
     * starts at -1 so the first updateLunarInfo during setup lifts it to 0, which lets the loadAd
     * in onCreate show the contact text. After that each selection adds one, and loadAd fetches a
     * banner when it reads 3 and then sets it back to 0.
     */
    int adStage = -1;
    /**
     * Index of the banner shown last, read and written only on the UI thread so the next random
     * pick can differ from it. Because it starts at 0, the first pick from two or more banners
     * never lands on index 0.
     */
    int lastAdIndex = 0;

    TabHost tabHost;
    /**
     * Slot 0 holds the prompt label and slots 1..60 the cycle names, so index (year - 3) % 60
     * names a year, except that a remainder of 0 maps to slot 60. Example: 1984 gives 1981 % 60 =
     * 1, the first name.
     */
    String[] canChiNames = new String[61];
    /**
     * Indexed by year % 10, so entry 0 is the stem of years ending in 0; filled by initCanChiData.
     */
    String[] heavenlyStems = null; // Can
    /**
     * Indexed by year % 12; 1984 % 12 = 4 picks the fifth entry.
     */
    String[] earthlyBranches = null; // Chi
    TextView solarText;
    TextView lunarText;
    ImageView zodiacImage;
    ImageView zodiacImage2;
    NumberPicker canChiPicker;
    NumberPicker yearPicker;

    /**
     * Stored labels and texts indexed [year % 10][year % 12]. Since year % 10 and year % 12 share
     * the parity of the year, only same-parity cells are ever read, and initCanChiData fills all
     * 60 of those; the other cells stay null.
     */
    String[][]
        napAmNames = new String[10][12],
        napAmExplanations = new String[10][12];

    /**
     * Read once when the activity object is built, so currentYear stays fixed for the life of this
     * instance and anchors both the year picker range and the Can Chi to year mapping.
     */
    Calendar calendar = Calendar.getInstance();
    int currentYear = calendar.get(Calendar.YEAR);

    /**
     * Element codes per stem (year % 10) and per branch (year % 12); their sum, folded back by 5
     * when above 5, gives an index 1..5 into elementNames and elementColors.
     */
    int[] stemElements = null;
    int[] branchElements = null;
    /**
     * Drawable resource names, looked up by year % 12.
     */
    String[] branchImageNames = null;
    /**
     * Entry 0 of elementNames and elementColors is never selected, because the smallest stem code
     * is 1 and the smallest branch code 0, so the folded code is at least 1.
     */
    String[] elementNames = null;
    String[] elementColors = null;

    /**
     * Lấy ra loại kết nối mạng đang dùng
     *
     * @param {@link Context}
     * @return int loại kết nối
     */
    static public int getNetworkType(Context context) {
        int networkType = NO_NETWORK_TYPE;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which leaves the result at
        // NO_NETWORK_TYPE.
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // Only Wi-Fi and mobile are mapped; any other active type, such as ethernet, stays
            // NO_NETWORK_TYPE and so makes isOnline return false.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = WIFI_TYPE;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                networkType = MOBILE_TYPE;
            }
        }
        return networkType;
    }
    /**
     * Builds one colour-tagged "name|year" entry per year, starting at fromYear and stepping by 12
     * while the year is at most toYear + 1, so every entry shares fromYear's branch. With fromYear
     * 1924 and toYear 2044 the loop visits 1924, 1936, up to 2044, eleven entries. Each entry is
     * coloured by the same stem-plus-branch element code as updateLunarInfo, so stemElements,
     * branchElements, elementColors and canChiNames must already be filled.
     */
    private ArrayList<String> buildCycleList(int fromYear, int toYear) {
        ArrayList<String> years = new ArrayList<String>();
        int nameIndex = (fromYear - 3) % 60;
        for (int i = fromYear; i <= toYear + 1; i += 12) {
            // Example: i = 1984 gives stemElements[4] = 1 plus branchElements[4] = 0, code 1; a
            // sum of 6 or 7 folds to 1 or 2.
            int nameColorCode = stemElements[i % 10] + branchElements[i % 12];
            if (nameColorCode > 5) nameColorCode = nameColorCode - 5;
            // A remainder of 0 must use the last name because slot 0 holds the prompt; 1983 gives
            // 1980 % 60 = 0 and so slot 60.
            if ((i - 3) % 60 == 0) {
                years.add("<font color=\"" + elementColors[nameColorCode] + "\">" + canChiNames[60] + "|" + String.valueOf(i) + "</font>");
            } else {
                years.add("<font color=\"" + elementColors[nameColorCode] + "\">" +
                    canChiNames[(i - 3) % 60] + "|" + String.valueOf(i) + "</font>");
            }
        }
        return years;
    }
    /**
     * Kiểm tra xem có kết nối mạng hay chưa
     *
     * @param {@link Context}
     * @return boolean True nếu có kết nối false sai
     */
    static public boolean isOnline(Context context) {
        // True only for Wi-Fi or mobile; every other code, NO_NETWORK_TYPE included, yields false.
        int connectType = MainActivity.getNetworkType(context);
        if (connectType == MainActivity.WIFI_TYPE
                || connectType == MainActivity.MOBILE_TYPE) {
            return true;
        } else if(connectType == MainActivity.NO_NETWORK_TYPE){
            return false;
        }
        return false;
    }
    /**
     * At adStage 0 it shows the contact text from resources. At adStage 3 it either fetches
     * banners on a worker thread when online or shows the contact text when offline, and then
     * resets adStage to 0. Any other stage leaves the WebView as it is. Callers bump adStage
     * before calling, so with one bump per selection the fetch falls on every third selection.
     */
    private void loadAd(Context context) throws JSONException {
        // Static field on AdBanner, set here before any loadBanners call made from this class.
        AdBanner.baseUrl = "http://ads.example/fizzo";
        // Looked up on every call; this reference is captured by the UI-thread runnable below.
        WebView wvAdBanner = this.findViewById(R.id.wvQuangCao);
        // Contact text, shown whenever no banner is available.
        String strAd = getResources().getString(R.string.lienhe);
        // Hiển thị thông tin liên hệ
        if (adStage == 0) {
            wvAdBanner.loadData(strAd, "text/html; charset=utf-8", "UTF-8");
        }
        // Hiện thị quảng cáo lên mỗi 3 lần chọn
        if (adStage == 3) {
            // Kiểm tra có kết nối internet hay không
            if (isOnline(context)) {
                // Copied into a final local so the anonymous runnables can read it.
                final String strContact = strAd;
                // The fetch runs on a worker thread, so a slow network does not freeze the screen.
                // The banner is chosen and shown back on the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final AdBanner[] ads;
                        // A JSONException ends the worker without touching the WebView, so its
                        // previous content stays on screen.
                        try {
                            ads = AdBanner.loadBanners();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // WebView must be driven from the UI thread, so the result is handed back
                        // through runOnUiThread; lastAdIndex is also only touched there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Starts as the contact text and is replaced only when banners
                                // arrived.
                                String strAd = strContact;
                                // Nếu có kết nối thì mới load quảng cáo ra, không thì hiển thị
                                // liên hệ
                                if (ads != null && ads.length > 0) {
                                    // Chọn ngẫu nhiên một quảng cáo khác với lần trước
                                    Random random = new Random();
                                    int rad = 0;
                                    // Redraws while the pick repeats lastAdIndex, but only when
                                    // more than one banner exists; with a single banner the first
                                    // draw stands. Example: three banners and lastAdIndex 1 leave
                                    // only 0 or 2 as the result, and with two banners the picks
                                    // alternate.
                                    do {
                                        rad = random.nextInt(ads.length);
                                    } while (ads.length > 1 && lastAdIndex == rad);
                                    // Lưu lần này lại
                                    lastAdIndex = rad;
                                    // Link, image address and title are HTML-escaped before going
                                    // into the markup, and String.valueOf turns a null field into
                                    // the text null instead of throwing.
                                    strAd = "<a href=\"" + TextUtils.htmlEncode(String.valueOf(ads[rad].getLink())) + "\"> " +
                                            "<img src=\"" + TextUtils.htmlEncode(String.valueOf(ads[rad].getImageUrl())) +"\" height=\"50px\" style=\"float:left; padding-right:3px;\">" +
                                            TextUtils.htmlEncode(String.valueOf(ads[rad].getTitle())) + "</a>";
                                }
                                // A null or empty banner array reaches here with the contact text
                                // unchanged.
                                wvAdBanner.loadData(strAd, "text/html; charset=utf-8", "UTF-8");
                            }
                        });
                    }
                }).start();
            } else {
                // Offline at stage 3 shows the contact text instead of fetching.
                wvAdBanner.loadData(strAd, "text/html; charset=utf-8", "UTF-8");
            }
            // Reset at once on the UI thread, not when the worker finishes, so counting toward the
            // next fetch begins immediately.
            adStage = 0;
        }
    }
    /**
     * Wires the two pickers and the long press, then syncs both pickers and both texts to the
     * current year. It reads the views set by bindViews and the tables from initCanChiData, so it
     * must run after both. Its final updateLunarInfo also lifts adStage from -1 to 0 before
     * onCreate calls loadAd.
     */
    private void setupListeners() {
        // A year change refreshes the lunar panel, which also moves the Can Chi picker, and then
        // gives loadAd its turn; updateLunarInfo has already bumped adStage by then.
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Cập nhật lại năm âm lịch
                updateLunarInfo();
                // Refresh quảng cáo
                try {
                    // A JSONException from loadAd skips the next line, so the picker is made
                    // focusable only when loadAd returns normally.
                    loadAd(getBaseContext());
                    yearPicker.setFocusable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // A Can Chi change first maps the name to a year through updateSolarInfo, which moves the
        // year picker, so updateLunarInfo then reads that year; swapping the two calls would show
        // the old year.
        canChiPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Cập nhật lại năm dương lịch
                updateSolarInfo();
                // Cập nhật lại năm âm lịch
                updateLunarInfo();
                // Refresh quảng cáo
                try {
                    loadAd(getBaseContext());
                    canChiPicker.setFocusable(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Nhấn giữ để xem nội dung trong hộp thoại
        this.lunarText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Tạo dialog box
                AlertDialog.Builder alrDialog = new AlertDialog.Builder(view.getContext());
                // Hiện thị text
                alrDialog.setMessage(lunarText.getText());
                // Tựa đề
                alrDialog.setTitle(R.string.app_name);
                // Chọn đóng dialog
                alrDialog.setPositiveButton("Đóng",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // Refresh quảng cáo
                alrDialog.setOnDismissListener(new DialogInterface.OnDismissListener  () {
                    @Override
                    public void onDismiss (DialogInterface dialog) {
                        // Closing the dialog counts as one step toward the next banner fetch, the
                        // same as a picker change.
                        adStage++;
                        try {
                            loadAd(getBaseContext());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Thực thi
                alrDialog.show();
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
        // Selects the current year's name; updateSolarInfo then maps it back to currentYear
        // itself, since the offset from the current index is zero.
        canChiPicker.setValue((currentYear - 3) % 60);
        updateSolarInfo();
        updateLunarInfo();
    }
    /**
     * Fills every lookup table and must run before bindViews copies canChiNames into the picker
     * and before any update method reads the arrays. The table orders are tied together:
     * canChiNames follows (year - 3) % 60, while heavenlyStems, stemElements and the napAm rows
     * follow year % 10, and earthlyBranches, branchElements, branchImageNames and the napAm
     * columns follow year % 12.
     */
    private void initCanChiData() {
        // Prompt label in slot 0; bindViews leaves it out of the picker, so it is never displayed
        // there.
        canChiNames[0] = "Chọn Can Chi";
        canChiNames[1] = "Giáp Tý";
        canChiNames[2] = "Ất Sửu";
        canChiNames[3] = "Bính Dần";
        canChiNames[4] = "Đinh Mão";
        canChiNames[5] = "Mậu Thìn";
        canChiNames[6] = "Kỷ Tỵ";
        canChiNames[7] = "Canh Ngọ";
        canChiNames[8] = "Tân Mùi";
        canChiNames[9] = "Nhâm Thân";
        canChiNames[10] = "Quý Dậu";
        canChiNames[11] = "Giáp Tuất";
        canChiNames[12] = "Ất Hợi";
        canChiNames[13] = "Bính Tý";
        canChiNames[14] = "Đinh Sửu";
        canChiNames[15] = "Mậu Dần";
        canChiNames[16] = "Kỷ Mão";
        canChiNames[17] = "Canh Thìn";
        canChiNames[18] = "Tân Tỵ";
        canChiNames[19] = "Nhâm Ngọ";
        canChiNames[20] = "Quý Mùi";
        canChiNames[21] = "Giáp Thân";
        canChiNames[22] = "Ất Dậu";
        canChiNames[23] = "Bính Tuất";
        canChiNames[24] = "Đinh Hợi";
        canChiNames[25] = "Mậu Tý";
        canChiNames[26] = "Kỷ Sửu";
        canChiNames[27] = "Canh Dần";
        canChiNames[28] = "Tân Mão";
        canChiNames[29] = "Nhâm Thìn";
        canChiNames[30] = "Quý Tỵ";
        canChiNames[31] = "Giáp Ngọ";
        canChiNames[32] = "Ất Mùi";
        canChiNames[33] = "Bính Thân";
        canChiNames[34] = "Đinh Dậu";
        canChiNames[35] = "Mậu Tuất";
        canChiNames[36] = "Kỷ Hợi";
        canChiNames[37] = "Canh Tý";
        canChiNames[38] = "Tân Sửu";
        canChiNames[39] = "Nhâm Dần";
        canChiNames[40] = "Quý Mão";
        canChiNames[41] = "Giáp Thìn";
        canChiNames[42] = "Ất Tỵ";
        canChiNames[43] = "Bính Ngọ";
        canChiNames[44] = "Đinh Mùi";
        canChiNames[45] = "Mậu Thân";
        canChiNames[46] = "Kỷ Dậu";
        canChiNames[47] = "Canh Tuất";
        canChiNames[48] = "Tân Hợi";
        canChiNames[49] = "Nhâm Tý";
        canChiNames[50] = "Quý Sửu";
        canChiNames[51] = "Giáp Dần";
        canChiNames[52] = "Ất Mão";
        canChiNames[53] = "Bính Thìn";
        canChiNames[54] = "Đinh Tỵ";
        canChiNames[55] = "Mậu Ngọ";
        canChiNames[56] = "Kỷ Mùi";
        canChiNames[57] = "Canh Thân";
        canChiNames[58] = "Tân Dậu";
        canChiNames[59] = "Nhâm Tuất";
        canChiNames[60] = "Quý Hợi";

        // Heavenly Stems
        heavenlyStems = new String[] {"Canh", "Tân", "Nhâm", "Quý", "Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ"};
        // Earthly Branches
        earthlyBranches = new String[] {"Thân", "Dậu", "Tuất", "Hợi", "Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi"};

        // Each label is stored twice, once in an even [stem][branch] cell and once in the odd cell
        // one step further on, and the second explanation reuses the first string.
        napAmNames[4][4] = "Hải Trung Kim";
        napAmNames[5][5] = "Hải Trung Kim";
        napAmExplanations[4][4] = "Bởi Ngũ Hành của Tý đối ứng là Thủy, Thủy còn gọi là hồ lớn, nơi đó thế Thủy thịnh vượng. Trong ngũ hành Kim tử ở Tý, tang mộ ở Sửu. Thủy thế thịnh vượng Kim lại tử ở đó cho nên gọi là Hải Trung Kim.";
        napAmExplanations[5][5] = napAmExplanations[4][4];

        napAmNames[6][6] = "Lô Trung Hỏa";
        napAmNames[7][7] = "Lô Trung Hỏa";
        napAmExplanations[6][6] = "Dần ở địa chi là ngôi thứ 3, Mão ở địa chi là ngôi thứ 4, (Bính, Đinh trong Ngũ Hành thuộc Hỏa) Hỏa đã đạt đến vị trí chính lại được dần Mão thuộc Mộc. Trong Ngũ Hành trợ giúp. Khi này trời đất phảng phất như lửa trong lò mới sinh, vạn vật vừa mới bắt đầu sinh trưởng mà gọi là Lô Trung hỏa trời đất như lò lửa, âm dương như than củi.";
        napAmExplanations[7][7] = napAmExplanations[6][6];

        napAmNames[8][8] = "Đại Lâm Mộc";
        napAmNames[9][9] = "Đại Lâm Mộc";
        napAmExplanations[8][8] = "Thìn đại biểu cho đất đai hoang dã, Tỵ đứng ngôi thứ 6 trong Địa Chi. Mộc ở ngôi thứ 6 có lợi sinh cành lá xum xuê. Cây to xum xuê sinh ở nơi đất đai hoang dã mà gọi là Đại Lâm mộc.";
        napAmExplanations[9][9] = napAmExplanations[8][8];

        napAmNames[0][10] = "Lộ bàng Thổ";
        napAmNames[1][11] = "Lộ bàng Thổ";
        napAmExplanations[0][10] = "Mùi ngũ hành là Thổ sinh Mộc, khiến cho Ngọ ngũ hành là Hỏa được thành ra Hỏa vượng. Kết quả là thổ ngược lại bị chịu trở ngại. Thổ là nơi sinh vật (mộc), Mộc lại sinh hỏa, Hỏa phản lại đốt Thổ. Cho nên Thổ bị chịu hại lấy bản thân giống như đất bụi ven đường mà gọi là Lộ Bàng Thổ. Lộ Bàng Thổ nếu được Thủy tưới có thể về với Thổ mà sinh vạn vật. Nếu được Kim giúp thì xây dựng cung điện phú quý một thời.";
        napAmExplanations[1][11] = napAmExplanations[0][10];

        napAmNames[2][0] = "Kiếm Phong Kim";
        napAmNames[3][1] = "Kiếm Phong Kim";
        napAmExplanations[2][0] = "Ngũ hành của Thân Dậu là Kim, đồng thời Kim trong quá trình sinh trưởng vị trí lâm quan ở Thân, đế vượng ở Dậu. Kim sinh ra nếu thịnh vượng thì rất cương cứng, sự vật cương cứng không thể vượt qua được lưỡi kiếm, nên gọi là Kiếm Phong Kim.";
        napAmExplanations[3][1] = napAmExplanations[2][0];

        napAmNames[4][2] = "Sơn Đầu Hỏa";
        napAmNames[5][3] = "Sơn Đầu Hỏa";
        napAmExplanations[4][2] = "Tuất Hợi là cửa trời ( Giáp Ất thuộc Mộc) đốt lửa soi sáng cửa trời, ánh lửa nhất định chiếu đến cực cao. Cho nên đem nó gọi là lửa trên núi. Nắng chiều tà mặt trời gác núi tỏa sáng lung linh, do đó hỏa trên núi có thể phản ánh được ráng trời.<br>Sơn đầu Hỏa có thể thông với trời nên mệnh này quý và hiển vinh. Nhưng cần núi có Mộc, có hỏa không thì ánh lửa khó chiếu đến cửa trời. Ngoài ra lửa ở núi lại sợ Thủy, nếu gặp đại hải thủy ( Nhâm Tuất Quý Hợi) tương khắc thì hung thần tới nơi.";
        napAmExplanations[5][3] = napAmExplanations[4][2];

        napAmNames[6][4] = "Giản Hạ Thủy";
        napAmNames[7][5] = "Giản Hạ Thủy";
        napAmExplanations[6][4] = "Thủy ở trong ngũ hành vượng ở Tý suy ở Sửu. Thủy trong Bính Tý Đinh Sửu thịnh vượng nhưng lại suy yếu. Cho nên không thể thành nước ở sông mà gọi là nước ở khe suối, khi mới thì lăn tăn gợn sóng, tiếp sau là đó hợp thành dòng chảy xiết va vào đá mà tung tóe như hạt tuyết. Cuối cùng hợp với các nhánh thành dòng lớn chảy về hạ lưu. Nước khe núi là nước trong thanh mảnh.<br>Theo như trong sách là Thủy được Kim thích hợp gặp cát và kim lưỡi kiếm ( Giáp Ngọ Ất Mùi Sa Trung Kim, Nhâm Thân Quý Dậu kim lưỡi kiếm). Nhưng không gặp được mệnh của Thổ và Hỏa. Thủy Hỏa chẳng dung nạp nhau, Thổ lại làm cho nước suối đục. Tốt nhất là gặp (Giáp Dần Ất Mão Đại Khê Thủy) tương hợp tượng trưng cho suối nhỏ hợp thành sông càng chảy càng dài không phải lo nghĩ.";
        napAmExplanations[7][5] = napAmExplanations[6][4];

        napAmNames[8][6] = "Thành Đầu Thổ";
        napAmNames[9][7] = "Thành Đầu Thổ";
        napAmExplanations[8][6] = "Thiên can Mậu Kỷ ngũ hành thuộc Thổ, Dần Mão ngũ hành thuộc Mộc, giống như tích thổ thành núi, phảng phất như đắp đất thành tường cho nên gọi là đất trên thành.\n" +
                "<br>Kinh đô của hoàng đế cư trú dùng đất đắp thành, lấy gạch xây thành như hình rồng cuốn chạy dài nghìn dặm, mãnh hổ tọa thế trấn bốn phương. Mệnh này gặp nước, gặp núi là hiển quy. Trong thành gặp núi gặp nước là núi giả, nước tù không phải là quý. Nên kỵ Nhâm Tuất, Quý Hợi - Đại Hải Thủy, Mậu Tý, Kỷ Sửu - Bích Lôi Hỏa, Tích Lịch Hỏa.";
        napAmExplanations[9][7] = napAmExplanations[8][6];

        napAmNames[0][8] = "Bạch Lạp Kim";
        napAmNames[1][9] = "Bạch Lạp Kim";
        napAmExplanations[0][8] = "Kim hình thành trong đất mà sau lại ở cùng với Hỏa. Tuy hình thái của Kim đã bước đầu hình thành nhưng chưa cứng rắn. Cho nên gọi là kim giá đèn. Khi này khí của kim vừa mới phát triển, giao hòa với tinh hoa của mặt trời mặt trăng mà ngưng kết khí của âm dương. Tính chất mới hình thành của Kim Giá Đèn thích Thủy như Canh Thìn, Tân Tỵ gặp Ất Tỵ trong số mệnh gọi là “Phong mãnh hổ cách” thi cử học tập có đường đi tốt đẹp. Lại như gặp Thủy thì thích gặp ở Ất Dậu, Quý Tỵ. Trong số mệnh cho là mệnh quý. Nhưng bởi vì Bạch Lạp Kim tính yếu cho nên sợ Mộc khắc nó trừ khi nó gặp được Hỏa yếu cần phải có Mộc lại trợ giúp.";
        napAmExplanations[1][9] = napAmExplanations[0][8];

        napAmNames[2][10] = "Dương Liễu Mộc";
        napAmNames[3][11] = "Dương Liễu Mộc";
        napAmExplanations[2][10] = "Mộc tử ở Ngọ mộ tàng ở Mùi. Mộc đã tử vong tàng mộ, chỉ có thể mượn thiên can Nhâm Quý - Thủy trong ngũ hành để cứu sống nó. Nhưng rốt cục sức sống mộc vẫn yếu đuối cho nên gọi là Gỗ Cây Liễu. Nó giống như tằm nhả vạn mối dây tơ. Cây dương liễu chỉ thích hợp với Bính Tuất, Đinh Hợi Thổ, nhưng lại thích Thủy, trừ Đại Hải Thủy ra thì đều tốt. Bản tính Dương Liễu tính Mộc yếu đuối gặp Hỏa thì dễ chết yểu, đồng thời nếu gặp Canh Thìn, Tân Dậu - Thạch Lựu Mộc sẽ bị cây thạch lựu thịnh vượng áp chế, khiến cho dương liễu mộc một đời bần tiện";
        napAmExplanations[3][11] = napAmExplanations[2][10];

        napAmNames[4][0] = "Tuyền Trung Thủy";
        napAmNames[5][1] = "Tuyền Trung Thủy";
        napAmExplanations[4][0] = "Kim kiến lộc ở Thân, vượng ở Dậu. Kim sau khi sinh thịnh vượng đến cực điểm thì dựa vào Hỏa để sinh Thủy, nhưng Thủy khi mới sinh thì ít ỏi, thế lại không vượng cho nên gọi là nước trong suối. Từ nguồn gốc của nó mà nói, có Kim thì nguồn Thủy không bao giờ dừng. Lấy Giáp Ngọ, Ất Mùi, Sa Trung Kim, Canh Tuất, Tân Hợi thoa xuyến kim là tốt, gặp Thủy gặp Mộc cũng tốt. Nếu như trong tứ trụ năm tháng ngày giờ thì năm và giờ trụ đều có Thủy, ngày tháng hai trụ đều có Mộc như vậy gọi là mệnh đại phú đại quý.";
        napAmExplanations[5][1] = napAmExplanations[4][0];

        napAmNames[8][4] = "Bích Lôi Hỏa";
        napAmNames[9][5] = "Bích Lôi Hỏa";
        napAmExplanations[8][4] = "Ngũ hành Sửu thuộc Thổ, ngũ hành Tý thuộc Thủy, Thủy ở chính vị mà với nạp âm gọi Hỏa. Đây là Hỏa trong Thủy, là thuộc tính rồng thần, cho nên ví nó như lửa sấm sét. Lửa sấm, sét thế như điện chớp biến ảo vô cùng. Bản chất thủy hỏa vốn chẳng bao dung nhau mà nay thủy hỏa hợp nhất, sách xưa cho là một loại rồng thần. Rồng thần khi đến không thể không có gió mưa sấm chớp, do đó Bích Lôi Hỏa với Thủy Thổ Mộc gặp nhau hoặc tốt hoặc không có hại. Cái kỵ tức là Hỏa, bởi vì hai Hỏa gặp nhau tính khô nên xấu.";
        napAmExplanations[9][5] = napAmExplanations[8][4];

        napAmNames[6][2] = "Ốc Thượng Thổ";
        napAmNames[7][3] = "Ốc Thượng Thổ";
        napAmExplanations[6][2] = "Bính-Đinh ngũ hành thuộc Hỏa, Tuất-Hợi như cánh cửa trời. Hỏa đang cháy lại ở trên cao vậy thì Thổ tự nhiên không ở bên dưới, cho nên gọi là đất trên mái nhà. Ở đây giải thích không được đúng lắm vì đất trên mái nhà thực tế chỉ là gạch ngói. Tuất Hợi như Thổ một Thủy hòa lại thành bùn, lấy hỏa nung mới thành gạch ngói xây nhà lợp phòng. Đất trên mái nhà đã là gạch ngói, nó là đồ để lợp nhà đương nhiên cần Mộc là giá đỡ, sau mới cần Kim để trang điểm. Phòng ốc kim huy hoàng là tượng trưng cho đại cát đại quý. Cho nên gặp Kim lưỡi gươm, kim trang sức đều là mệnh phú quý. Nhà cửa sợ gặp Hỏa hoạn cho nên ốc thượng thổ cũng sợ hỏa. Nhưng thiên thượng Hỏa lại rất tốt vì Thiên Thượng Hỏa tượng trưng cho ánh nắng mặt trời.";
        napAmExplanations[7][3] = napAmExplanations[6][2];

        napAmNames[0][6] = "Tùng Bách Mộc";
        napAmNames[1][7] = "Tùng Bách Mộc";
        napAmExplanations[0][6] = "Mộc trong ngũ hành trưởng thành ở Dần, thịnh vượng ở Mão. Mộc thế sinh thịnh vượng không phải loại yếu đuối, cho nên gọi nó là gỗ cây tùng, tích huyết hứng sương che nắng mặt trời, gió thổi qua vi vu như nhạc cụ cành là dao động như lá cờ bay." +
                "<br>Cây tùng là loại cây có sức sống mãnh liệt, cho nên trong hỏa chỉ có Bính Dần, Đinh Mão là lửa trong lò, trong Thủy chỉ có Nhâm Tuất, Quý Hợi - Đại Hải Thủy mới có thể hại được nó, ngoài ra tất cả đều vô hại. Tùng Bách Mộc sợ gặp Đại Lâm Mộc, Dương Liễu Mộc, tuy cùng là Mộc nhưng chất không giống tùng bách mà sinh lòng đố kỵ. Tùng bách thích gặp Kim, gặp nó là đại quý. Ngoài ra còn có một loại mệnh cách gọi là “ Thượng Tùng Đông Tú” tức là ba trụ tháng ngày giờ thuộc đông tức ( Nhâm - Quý, Hợi, Tý thuộc đông). Mệnh cách này là mệnh phú quý.";
        napAmExplanations[1][7] = napAmExplanations[0][6];

        napAmNames[2][8] = "Trường Lưu Thủy";
        napAmNames[3][9] = "Trường Lưu Thủy";
        napAmExplanations[2][8] = "Thìn trong ngũ hành là nơi tích trữ nước, Tỵ trong ngũ hành là nơi sinh Kim. Trong ngũ hành Kim sợ Thủy, Kim trong Tỵ có hàm chất Thủy, bởi vì nơi tích trữ Thủy gặp Kim sinh Thủy, cho nên nguồn thủy liên tục không ngừng mà gọi là nước sông dài. Nước sông dài ở Đông Nam lấy yên tĩnh làm quý.<br>Nước sông dài thế có cuồn cuộn không dừng, Kim có thể sinh Thủy cho nên nước sông dài gặp Kim là tốt. Nó sợ gặp thủy bởi thủy nhiều quá dễ gây úng lụt, đồng thời Thổ Thủy tương khắc gặp Bính Tuất, Đinh Hợi, Canh Tý, Tân Sửu - Thổ thì khó tránh được tai họa, cần phải có Kim sinh Thủy ở lại ứng cứu. Ngoài ra, Thủy Hỏa cũng tương khắc nhưng cũng không tuyệt đối hẳn như thế. Nước sông dài gặp Giáp Thìn, Ất Hợi tuy Giáp Thìn và Ất Hợi có phân là lửa ngọn đèn và lửa trên núi. Nhưng Thìn là rồng, rồng lại gặp Thủy ý là rồng về biển mệnh, cách ngược lại là cực tốt.";
        napAmExplanations[3][9] = napAmExplanations[2][8];

        napAmNames[4][10] = "Sa Trung Kim";
        napAmNames[5][11] = "Sa Trung Kim";
        napAmExplanations[4][10] = "Ngọ là nơi đế vượng của Hỏa trong ngũ hành. Hỏa vượng thì Kim suy. Mùi là nơi có Hỏa vượng suy yếu trong ngũ hành. Hỏa suy yếu Kim mới có thể từng bước trưởng thành. Hỏa vừa suy, Kim mới có hình, cho nên lực không thể lớn mạnh mà gọi là Kim trong Cát. Kim trong cát là kim mới bắt đầu hình thành chưa thể dùng được cho nên cần có Hỏa để luyện. Nhưng Hỏa quá vượng, mà Hỏa vượng thì Kim bại đồng thời cần phải có Mộc lại khắc chế Kim, khiến Kim không thể tùy tiện mà thịnh suy. Đồng thời phải lấy Hỏa trên núi, Hỏa dưới núi, Hỏa ngọn đèn tính ôn hòa lại luyện nó. Trong số mệnh cho rằng đây là mệnh cục của thiếu niên vinh hoa phú quý. Sa Trung Kim cần có Thủy tĩnh, sợ nếu nước sông dài và nước biển lớn ngược lại đem vùi cát đi. Cho nên cần phối hợp với nước khe núi, nước trong suối và nước trên trời mới tốt. Kim trong cát cũng sợ gặp đất ven đường, cát trong đất và đất vó ngựa, vì sẽ bị nó chôn vùi.";
        napAmExplanations[5][11] = napAmExplanations[4][10];

        napAmNames[6][0] = "Sơn Hạ Hỏa";
        napAmNames[7][1] = "Sơn Hạ Hỏa";
        napAmExplanations[6][0] = "Thân là cửa mở xuống dưới đất, Dậu là nơi về cửa thái dương. Một ngày đến chỗ đó là dần dần tối đi như mặt trời xuống núi. Cho nên, gọi là lửa dưới núi. Lửa dưới núi thực tế là chỉ mặt trời lúc buổi tối, mặt trời đã xuống núi thì tự nhiên gặp Thổ gặp Mộc là tốt. Nó là ánh sáng mặt trời vào đêm không thích gặp lửa sấm sét, lửa mặt trời và lửa đèn.";
        napAmExplanations[7][1] = napAmExplanations[6][0];

        napAmNames[8][2] = "Bình Địa Mộc";
        napAmNames[9][3] = "Bình Địa Mộc";
        napAmExplanations[8][2] = "Ý nghĩa của Mậu là đồng bằng, Hợi là nơi sinh ra Mộc. Cây sinh ở đồng bằng thì không thể là một quần thể lớn rộng mà chỉ là từng đám cây nhỏ, cho nên gọi nó là cây đồng bằng. Cây đồng bằng thích mưa nhưng không thích sương giá băng tuyết, nó cũng không thích nhiều đất mà cũng không thích rộng rãi, thường bị người chặt phá vì thế nên sợ Kim, nếu gặp Kim là bất lợi. Nó thích Thủy, Thổ và Mộc. Ngoài ra có một loại mệnh quý gọi “ Hàn cốc hồi xuân” tức là người sinh ở mùa đông, trong mệnh lại gặp Dần, Mão. Hai chi này đều thuộc mộc nên gọi là sinh trưởng của cây trong mùa đông cũng là một loại mệnh quý.";
        napAmExplanations[9][3] = napAmExplanations[8][2];

        napAmNames[0][4] = "Bích Thượng Thổ";
        napAmNames[1][5] = "Bích Thượng Thổ";
        napAmExplanations[0][4] = "Sửu là chính vị của Thổ trong ngũ hành. Nhưng Tý là nơi Thủy trong ngũ hành thịnh vượng. Thổ gặp phải Thủy tràn lan mà biến thành bùn, cho nên chỉ có thể đắp đập mà gọi là đất trên tường. Đất trên tường dùng để làm nhà, đầu tiên phải dựa vào xà cột cho nên gặp Mộc sẽ tốt, gặp Hỏa thì xấu, gặp Thủy cũng là mệnh hay nhưng trừ gặp nước biển lớn. Còn với Kim thì chỉ thích kim bạc kim.";
        napAmExplanations[1][5] = napAmExplanations[0][4];

        napAmNames[4][8] = "Phú Đăng Hỏa";
        napAmNames[5][9] = "Phú Đăng Hỏa";
        napAmExplanations[4][8] = "Thìn là trời đã sáng, Tỵ là sắp đến buổi trưa. Mặt trời tỏa sáng thiên hạ không cần phải đốt đèn chiếu sáng, cho nên bị xem là lửa ngọn đèn, ánh sáng của đèn lung linh, cây đèn chiếu sáng đến những nơi mặt trời mặt trăng không thể chiếu sáng tới được." +
                "<br>Lửa ngọn đèn chính là lửa chiếu sáng ban đêm, nó không tách khỏi được với gỗ và dầu. Dầu trong ngũ hành thuộc Thủy chi nên ngọn đèn gặp Mộc gặp thủy là tốt. Đêm chủ âm do đó lửa ngọn kỵ mặt trời. Lửa ngọn đèn có hai loại mệnh quý, một là “ Che đèn thêm dầu” chỉ lửa ngọn đèn gặp nước dưới giếng nước dưới khe, nước sông dài. Và một loại “ Dưới đèn múa kiếm” chỉ lửa ngọn đèn gặp kiếm phùng Kim. Ngoài ra lửa ngọn đèn còn sợ gặp Thổ trong ngũ hành chỉ trừ Bính Tuất, Đinh Hợi. Đất mái nhà. Nó cũng thích Hỏa nhưng trừ lửa sấm sét là lửa rồng thần tất phải có gió thổi làm tắt lửa đèn.";
        napAmExplanations[5][9] = napAmExplanations[4][8];

        napAmNames[2][6] = "Kim Bạc Kim";
        napAmNames[3][7] = "Kim Bạc Kim";
        napAmExplanations[2][6] = "Dần, Mão ngũ hành thuộc Mộc, là nơi mộc vượng. Mộc vượng thì Kim bị gầy yếu. Kim trong ngũ hành tuyệt ở Dần, thai ở Mão. Tóm lại Kim ở đây mềm yếu không có lực cho nên gọi là kim loại trang sức." +
                "<br>Mọi người dùng kim bạc kim làm đồ trang sức, người xưa dùng nó để phủ chữ trong các đền chùa và các đồ khí cụ khác, ánh sáng của nó đẹp đẽ tôn quý nguồn gốc của nó là do kim gia công mà thành. Kim bạc kim gặp đất trên thành, đất trên tường mới có cơ hội phát triển. Trong sách nói mệnh Kim gặp Mậu Dần, đất trên thành gọi là “ Viên ngọc núi Côn Sơn”. Quý Mão trong Kim bạc Kim gặp Kỷ Mão gọi “ Thổ ngọc đông thăng” đều là mệnh quý.";
        napAmExplanations[3][7] = napAmExplanations[2][6];

        napAmNames[6][10] = "Thiên Hà Thủy";
        napAmNames[7][11] = "Thiên Hà Thủy";
        napAmExplanations[6][10] = "Bính Đinh thuộc Hỏa, Ngọ là nơi ngũ hành Hỏa vượng nhưng nạp âm gọi Thủy. Thủy từ trong Hỏa sinh ra cho nên xem như nước trên trời. Nguyên khí lên cao khí thế sung túc hóa thành mây mù rơi xuống thành mưa. Nó có công lao thúc đẩy sự sinh trưởng vạn vật." +
                "<br>Nước trên trời vốn ở trên cao, cho nên kim mộc thủy hỏa thổ ở dưới đất không thể khắc chế được. Duy chỉ có Canh Tý, Tân Mùi là đất trên tường là tương xung với nó.";
        napAmExplanations[7][11] = napAmExplanations[6][10];

        napAmNames[8][0] = "Đại Dịch Thổ";
        napAmNames[9][1] = "Đại Dịch Thổ";
        napAmExplanations[8][0] = "Thân là quẻ Khôn, quẻ Khôn trong bát quái ý nghĩa là đất. Dậu là quẻ Đoài, quẻ Đoài ý nghĩa trong bát quái là đầm ao. Mậu Kỷ trong ngũ hành thuộc Thổ, nó ở trên mặt đất ao hồ giống như bụi bay trong không khí. Cho nên gọi nó là đất dịch chuyển." +
                "<br>Nguyên khí dần dần hồi phục, vạn vật sinh mệnh thu lại đều giống như đất dịch chuyển quay về với mặt đất. Đất dịch chuyển thuộc mệnh cách tương đối cao quý, nó đại biểu cho khuynh hướng quay về với bản tính. Đất chuyển dịch thích nước tương đối thanh tịnh như nước giếng, nước dưới khe, nước sông dài. Nó cũng thích Kim thanh tú như kim trang sức, kim loại trắng. Có một số can chi khí vượng thế mạnh nó gặp phải bị vùi chon như nước biển lớn, lửa trên núi, lửa dưới núi, lửa ngọn đèn…Gặp phải lửa sấm sét đành phải dùng Thủy hóa giải. Nhưng vật cực tất phản mệnh, cách khắc này ngược lại thành quý.";
        napAmExplanations[9][1] = napAmExplanations[8][0];

        napAmNames[0][2] = "Thoa Xuyến Kim";
        napAmNames[1][3] = "Thoa Xuyến Kim";
        napAmExplanations[0][2] = "Ngũ hành Kim suy yếu tại Tuất, bệnh tại Hợi. Kim đã suy yếu lại bệnh, cho nên rất mềm yếu mà gọi kim là trang sức. Kim trang sức là vàng bạc liệu có phú quý không? Không nhất định như vậy. Vạn vật cái quý nhất là được bản tính tự nhiên. Cho nên kim trang sức là vật để đeo trang sức đương nhiên đã bị làm tổn thương. Kim trang sức sợ gặp Hỏa, thích gặp nước giếng, nước khe núi, nước trong suối, nước sông dài là tốt. Nhưng sợ gặp nước biển lớn ví như đá rơi đáy biển. Ngoài ra nó còn thích cát trong đất bởi vì Thổ có thể sinh Kim.";
        napAmExplanations[1][3] = napAmExplanations[0][2];

        napAmNames[2][4] = "Tang Thạch Mộc";
        napAmNames[3][5] = "Tang Thạch Mộc";
        napAmExplanations[2][4] = "Ngũ hành Tý thuộc Thủy, ngũ hành Sửu thuộc thổ sinh Kim. Thủy có thể làm cho Mộc sinh trưởng tươi tốt nhưng Kim lập tức có thể chặt nó. Nó giống như cây dây vừa mới sinh trưởng đã bị người ta chặt, cho nên gọi nó là gỗ cây dâu. Quá trình sinh trưởng của cây dâu nếu gặp cát trong đất, đất ven đường, đất chuyển dịch nơi sinh nó thì rất tốt. Gặp nước sông dài, nước dưới khe, nước trong suối sẽ giúp bỏ nó tươi tốt. Nếu gặp Canh Dần, Tân Mão gỗ cây tùng bách, đây gọi là mạnh yếu giúp nhau, gặp gỗ cây liễu người ta gọi “ Dâu liễu thành rừng” là cảnh an cư lập nghiệp. Gặp gỗ rừng lớn giống như nhánh sông gặp dòng sông là rất tốt. Chỉ có gặp gỗ đồng bằng, gỗ cây lựu sẽ bị tàn phá chèn ép là xấu.";
        napAmExplanations[3][5] = napAmExplanations[2][4];

        napAmNames[4][6] = "Đại Khê Thủy";
        napAmNames[5][7] = "Đại Khê Thủy";
        napAmExplanations[4][6] = "Dần, Mão thuộc phương Đông, Dần là nơi gió đông thịnh vượng. Mão ở chính Đông, nếu nước hướng chảy chính Đông thì tha hồ thỏa thích trên đường tụ hội thành dòng chảy ra sông mà gọi là nước suối lớn. Nước suối lớn cần chảy về biển mà điều quan trọng là chảy liên tục không dứt. Do đó nước suối lớn nên gặp Kim sinh Thủy giúp. Nếu gặp các loại Thổ khác và phải sinh Mộc đều không hay. Chỉ có Nhâm tý, Quý sửu là núi, lại gặp nước, trong sách gọi “ Nước chảy quanh núi” mới là cục mệnh quý.";
        napAmExplanations[5][7] = napAmExplanations[4][6];

        napAmNames[6][8] = "Sa Trung Thổ";
        napAmNames[7][9] = "Sa Trung Thổ";
        napAmExplanations[6][8] = "Thổ trong ngũ hành mộ ở Thìn, tuyệt ở Tỵ. Bính Đinh ngũ hành thuộc Hỏa trưởng thành tại Thìn, hiển thân tại Tỵ. Thổ này ở thế mộ tuyệt nhưng Hỏa lại vượng khiến cho nó có thể làm lại mới tât cả. Nó giống như những đốm tro khi đốt bay lên rồi rơi xuống thành Thổ, cho nên gọi là cát trong đất. Cát trong đất có Kim là quý, lại cần nước trong mà lọc kim ra, cho nên gặp nước gặp Kim là quý. Nó thích gặp lửa trên trời có ánh thái dương bãi cát chạy dài cảnh mới đẹp. Nó lại thích gỗ cây dâu cây dương liễu, vì hai loại gỗ này cát mới có thể trồng nó, ngoài ra gặp các loại mộc, khác đều không tốt.";
        napAmExplanations[7][9] = napAmExplanations[6][8];

        napAmNames[8][10] = "Thiên Thượng Hỏa";
        napAmNames[9][11] = "Thiên Thượng Hỏa";
        napAmExplanations[8][10] = "Ngọ là giai đoạn cực thịnh vượng của Hỏa trong ngũ hành, mà Mùi, Kỷ là nơi Mộc sinh trưởng khiến cho thế Hỏa càng vượng. Hỏa mạnh bốc cao mà gọi lửa trên trời, lửa trên trời là mặt trời nên thích gặp Mộc, Thủy, Kim để điều hòa phối hợp biến hóa khiến cho Thủy tưới Mộc tươi tốt, Mộc giúp Hỏa bốc cháy. Nó thích lửa ngọn đèn ngoài ra với các Hỏa khác đều tương khắc. Nó lại thích gặp Thổ, nếu có Kim Mộc thì hình thành một mệnh cực quý. Lửa trên trời nếu đơn độc với Thủy thì dễ hình thành Thủy Hỏa tương khắc.";
        napAmExplanations[9][11] = napAmExplanations[8][10];

        napAmNames[0][0] = "Thạch Lựu Mộc";
        napAmNames[1][1] = "Thạch Lựu Mộc";
        napAmExplanations[0][0] = "Thân đại biểu cho tháng 7, Dậu đại biểu cho tháng 8. Khi này cây cối đã bắt đầu tàn lụi, chỉ có cây thạch lựu là kết trái mà gọi là Canh Thân, Tân Dậu là gỗ cây lựu. Thứ cây này vào mùa thu kết trái cho nên tính Mộc cứng rắn, với Thủy, Mộc, Thổ, Kim qua lại có thể hòa hợp thành tốt. Duy chỉ có nước biển lớn thế thủy ào ạt gặp nó sẽ bần cùng bệnh tật. Có thể gặp lửa trên trời, lửa sấm sét, lửa trong lò cũng tốt, nhưng hỏa ấy sẽ dự báo điềm xấu. Gỗ thạch lựu thường bao hàm mệnh quý như sinh tháng 5 là ngày trụ hoặc giờ trụ lại có mang một Hỏa thì gọi “ Thạch lựu phun lửa”. Gỗ gặp cây dương liễu gọi “ Hoa hồng liễu xanh”.";
        napAmExplanations[1][1] = napAmExplanations[0][0];

        napAmNames[2][2] = "Đại Hải Thủy";
        napAmNames[3][3] = "Đại Hải Thủy";
        napAmExplanations[2][2] = "Thủy trong ngũ hành tại Tuất là giai đoạn đã thành thục, tại Hợi cũng là giai đoạn thành thục. Do đó Thủy ở đây thế lực hùng hậu, đồng thời ngũ hành của hợi thuộc Thủy đại biểu ý nghĩa của sông đổ ra biển, cho nên gọi nó là nước biển lớn." +
                "<br>Biển cả mênh mông thế vô cùng tận không có gì có thể so sánh được. Nó là nơi quy tụ của các con sông, cho nên các loại nước trên trời, nước sông dài, nước suối lớn…gặp nước biển lớn đều tốt. Nhâm Thìn trong nước sông dài phối hợp với nước biển lớn gọi “ Rồng quay về biển” mệnh này phú quý một đời không ai so nổi." +
                "<br>Trong hỏa nó thích lửa trên trời vì mặt trời mọc ở biển Đông. Trong Kim nó thích Kim đáy biển, trong Mộc nó thích gỗ cây dâu, gỗ cây dương liễu, trong Thổ nó thích đất dịch chuyển và đất bên đường. Ngoài ra tất cả đều không chịu nổi nước biển lớn gặp nhau tất sẽ lớn, như nước biển lớn gặp lửa sấm sét tạo thành thế nước sung hãn, phong ba bão táp, mệnh người như vậy một đời lao khổ. Cho nên cần phải có thế núi hùng hậu để trấn giữ biển.";
        napAmExplanations[3][3] = napAmExplanations[2][2];

        // Element code per stem, in the same order as heavenlyStems; added to branchElements the
        // sums run 1..7 and the callers fold them to 1..5.
        this.stemElements = new int[]{4, 4, 5, 5, 1, 1, 2, 2, 3, 3};
        // Element code per branch, in the same order as earthlyBranches.
        this.branchElements = new int[]{1, 1, 2, 2, 0, 0, 1, 1, 2, 2, 0, 0};

        // Hình các con giáp
        this.branchImageNames = new String[]{"than", "dau", "tuat", "hoi", "ti", "suu", "dan", "mao", "thin", "ty", "ngo", "mui"};

        // Indexed by the folded element code 1..5; 1984 gets code 1 and so the first name.
        this.elementNames = new String[]{"", "Kim", "Thủy", "Hỏa", "Thổ", "Mộc"};
        // Shares the element-code index and feeds the font tags in both text views.
        this.elementColors = new String[]{"", "#DBCB1D", "#444B9B", "#E10B31", "#C77F1B", "#26AB5A"};
    }
    /**
     * Sets the year picker from the selected Can Chi and shows the years
     * of the same Can Chi in the solar text box
     */
    private void updateSolarInfo() {
        // Solar year of the selected Can Chi
        int startYear = currentYear;
        // Max year limit of the next list
        int maxNextListYear = currentYear;
        // Min year into the previous list
        int minPreviousListYear = currentYear;
        // The year printed in the message, kept apart from startYear.
        int selectedYear = 0;
        // Any exception inside leaves solarText unchanged, although the year picker may already
        // have moved.
        try {
            // Shifts currentYear by the distance between the selected index and the current year's
            // index. Example: currentYear 1984 (index 1) with picker value 5 gives 1984 + (5 - 1)
            // = 1988. Results run from currentYear - index + 1 to currentYear - index + 60, so
            // some names map to past years and others to years ahead.
            startYear = startYear + (this.canChiPicker.getValue() - (currentYear - 3) % 60);
            // Moving the year picker here is why updateLunarInfo has to put the user's year back
            // after calling this method.
            this.yearPicker.setValue(startYear);
            selectedYear = startYear;
            // All three branches give the same window, startYear - 60 to startYear + 60.
            if (startYear < currentYear) {
                minPreviousListYear = startYear - 60;
                maxNextListYear = startYear + 60;
            } else if (startYear == currentYear) {
                minPreviousListYear = startYear - 60;
                maxNextListYear = startYear + 60;
            } else {
                maxNextListYear = startYear + 60;
                minPreviousListYear = startYear - 60;
            }
            // Eleven entries, startYear - 60 to startYear + 60 in steps of 12, all sharing
            // startYear's branch.
            ArrayList<String> cycleList = this.buildCycleList(minPreviousListYear, maxNextListYear);
            String cycleListStr = TextUtils.join(", ", cycleList);
            // The two highlighted years are selectedYear and startYear + 60.
            String rs = "Năm <b>" + this.canChiNames[this.canChiPicker.getValue()] +
                    "</b> đã qua là " + selectedYear + " và năm tiếp theo là " + maxNextListYear + "<br>Các năm cùng Giáp là " + cycleListStr;
            // Html.fromHtml turns the font tags from buildCycleList into coloured spans.
            this.solarText.setText(Html.fromHtml(rs));
        } catch (Exception ex) {
            // DoNothing
        }

    }
    /**
     * Derives the Can Chi, element and stored texts for the year picker's value, shows them with
     * the matching animal image, and moves the Can Chi picker to the same name. Lookups use year %
     * 10 and year % 12, so every year in the picker range 1900..currentYear + 60 hits a filled
     * table cell. It ends by bumping adStage, so a caller that then calls loadAd counts this as
     * one selection. Any exception shows the default image and a prompt instead.
     */
    private void updateLunarInfo() {
        try {
            int year = this.yearPicker.getValue();
            this.yearPicker.setValue(year);

            // The space-joined form must match the canChiNames spelling exactly, or the loop below
            // finds no match and the Can Chi picker stays where it was.
            String can_chi = this.heavenlyStems[year % 10]
                    + " " + this.earthlyBranches[year % 12];

            // For 1984: 1 + 0 = 1; a stem code 5 with branch code 2 sums to 7 and folds to 2.
            int nameColorCode = this.stemElements[year % 10] // tinh Can tra Ngu Hanh
                    + this.branchElements[year % 12]; // tinh Chi tra Ngu Hanh
            if (nameColorCode > 5) nameColorCode = nameColorCode - 5;

            String elementName = this.elementNames[nameColorCode]; // Can chi thuoc hanh nay
            // For 1984 this is cell [4][4], filled in initCanChiData.
            String napAm = this.napAmNames[year % 10][year % 12];
            String napAmExplanation = this.napAmExplanations[year % 10][year % 12];
            // Hiện có thông tin giải thích về Can Chi của một năm hay không
            if(napAmExplanation.length() == 0) {
                Toast.makeText(MainActivity.this, can_chi, Toast.LENGTH_SHORT).show();
            }
            // All three values share the element colour in their font tags; the explanation may
            // itself contain br tags, which fromHtml renders as line breaks.
            String status = "<i>Năm:</i> <b><font color=\"" + this.elementColors[nameColorCode] + "\">" + can_chi +
                    "</font></b><br>" +
                    "<i>Ngũ hành:</i> <b><font color=\"" + this.elementColors[nameColorCode] + "\">" + napAm +
                    "</font></b><br>" +
                    "<i>Bảng Mệnh:</i> <b><font color=\"" + this.elementColors[nameColorCode] + "\">" + elementName +
                    "</font></b><br><i>Giải Thích</i>: " + napAmExplanation + "<p>";
            this.lunarText.setText(Html.fromHtml(status));
            // Thay hình con giáp theo Chi
            String branchImageName = this.branchImageNames[year % 12];

            // getIdentifier looks the drawable up by name at run time and returns 0 when no such
            // resource exists.
            int resID = getResources().getIdentifier(branchImageName,
                    "drawable", getPackageName());
            // Both image views always show the same animal.
            this.zodiacImage.setImageResource(resID);
            this.zodiacImage2.setImageResource(resID);
            // Also updates Can Chi dropdown list (if needed)
            for(int i = 0; i < this.canChiNames.length; i++) {
                // The prompt in slot 0 never matches a stem-branch pair, so a hit is an index
                // 1..60, valid for the picker.
                if(this.canChiNames[i].equals(can_chi)) {
                    this.canChiPicker.setValue(i);
                    // updateSolarInfo maps the name to a year near currentYear and rewrites
                    // solarText; that year can differ from the picked one by a multiple of 60.
                    updateSolarInfo();
                    // updateSolarInfo moves yearPicker into the cycle around the current year, so
                    // the year picked by the user is set back.
                    this.yearPicker.setValue(year);
                    break;
                }
            }
            // Reached only when nothing above threw, so a failed update does not count toward the
            // next banner.
            adStage++;
        } catch (Exception ex) {
            // Fallback drawable and prompt text when any step above throws.
            this.zodiacImage.setImageResource(R.drawable.congiap);
            this.lunarText.setText("Vui lòng nhập năm dương lịch cần chuyển đổi");
        }
    }
    /**
     * Looks up the views and configures both pickers and the two tabs; it needs canChiNames filled
     * first because the picker labels are copied from it.
     */
    private void bindViews() {
        this.zodiacImage = this.findViewById(R.id.imgvConGiap);
        this.zodiacImage2 = this.findViewById(R.id.imgvConGiap2);
        this.lunarText = this.findViewById(R.id.txvAmLich);
        this.solarText = this.findViewById(R.id.txvDuongLich);
        this.canChiPicker = this.findViewById(R.id.npkCanChi);
        this.yearPicker = this.findViewById(R.id.npkYear);
        // Year range 1900 to currentYear + 60; with wrapping, the wheel goes from the last year
        // straight back to 1900.
        this.yearPicker.setMinValue(1900);
        this.yearPicker.setMaxValue(currentYear + 60); // tinh toi truoc 60 nam
        this.yearPicker.setValue(currentYear);
        this.yearPicker.setWrapSelectorWheel(true);
        // Bỏ mục "Chọn Can Chi" ở đầu danh sách
        String[] orderedCanChi = Arrays.copyOfRange(this.canChiNames, 1, this.canChiNames.length);
        // The range 1..60 holds 60 values, one for each of the 60 copied labels.
        this.canChiPicker.setMinValue(1);
        this.canChiPicker.setMaxValue(60);
        this.canChiPicker.setDisplayedValues(orderedCanChi);
        this.canChiPicker.setWrapSelectorWheel(true); // Quay full 60 can chi 1 lan
        this.tabHost = this.findViewById(R.id.tabHostFizZo);
        // setup must run before addTab on a TabHost obtained with findViewById.
        this.tabHost.setup();
        // Tab thứ 1 là to Zodiac
        TabHost.TabSpec tsToZodiac = this.tabHost.newTabSpec("t1");
        tsToZodiac.setContent(R.id.tab1);
        tsToZodiac.setIndicator(this.getString(R.string.toZodiac));
        this.tabHost.addTab(tsToZodiac);
        // Second tab, tag t2, shows the tab2 layout.
        TabHost.TabSpec tsFromZodiac = this.tabHost.newTabSpec("t2");
        tsFromZodiac.setContent(R.id.tab2);
        tsFromZodiac.setIndicator(this.getString(R.string.fromZodiac));
        this.tabHost.addTab(tsFromZodiac);
    }

    /**
     * The call order matters: tables, then views, then listeners with the first sync, then loadAd,
     * which at that point normally sees adStage 0 and shows only the contact text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.setTitle(R.string.title_text);
        // permitAll turns off every StrictMode thread check.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // The policy applies to the thread running onCreate, the main thread.
        StrictMode.setThreadPolicy(policy);
        initCanChiData();
        bindViews();
        setupListeners();
        try {
            // First banner call; with adStage at 0 nothing is fetched yet.
            loadAd(getBaseContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
