/*
 * Holds the list of dialling places in a singleton, filled once through PlaceCallback, and offers
 * static helpers that convert phone strings. The stored form is the place code with "+" replaced
 * by "00", then "-", then the number, as in 0044-7700. The helpers move strings between "+" codes,
 * that stored form and bare numbers. A +86 code is the default whenever no code is present.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.PlaceBean;

import app.robot.core.task.ResponseCallback;
import app.robot.core.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

public class PlaceManager {

    public static final String PLACE_SEPARATOR = "-";
    /**
     * Set only by PlaceCallback after a successful fetch, and never cleared here.
     */
    static boolean loaded;

    private static PlaceManager INSTANCE = new PlaceManager();
    ArrayList<PlaceBean> places;

    private PlaceManager() {
        places = new ArrayList<PlaceBean>();
    }

    /**
     * Returns everything after the first "-", so "+86-123" becomes "123". A value without "-"
     * comes back unchanged, and null throws.
     */
    public static String dropCountryPrefix(String value) {
        if (!value.contains(PLACE_SEPARATOR)) {
            return value;
        }
        return value.substring(value.indexOf(PLACE_SEPARATOR) + 1);
    }

    public static boolean isChinaCode(String code) {
        // True for any code that begins with +86, such as +86 or +861.
        return code.equalsIgnoreCase("+86") || code.startsWith("+86");
    }

    public static boolean isCurrentPlaceChina(Context context) {
        PlaceBean current = PlaceManager.getCurrentPlace(context);
        return current != null && PlaceManager.isChinaCode(current.getPlace_num());
    }

    /**
     * Strips the part up to the first "-" only from stored-form numbers, so "0044-7700" becomes
     * "7700" while "+44-7700" stays unchanged. Null or empty gives "".
     */
    static String stripPlacePrefix(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        String result = phone;
        if (!phone.startsWith("00") || !phone.contains(PLACE_SEPARATOR)) {
            return result;
        }
        return result.substring(result.indexOf(PLACE_SEPARATOR) + 1);
    }

    /**
     * Splits off the first place code in list order that prefixes the value, so "+447700" becomes
     * "+44-7700". List order decides between overlapping codes, and the value is unchanged when no
     * code matches.
     */
    private static String insertPlaceSeparator(String value) {
        List<PlaceBean> places = getInstance().getPlaces();
        String result = value;
        for (PlaceBean bean : places) {
            if (result.startsWith(bean.getPlace_num())) {
                result = bean.getPlace_num() + PLACE_SEPARATOR + result.substring(
                        bean.getPlace_num().length());
                break;
            }
        }
        return result;
    }

    public ArrayList<PlaceBean> getPlaces() {
        return places;
    }

    /**
     * Any code other than "+86" or "0086" accepts any non-empty number. Those two codes, and an
     * empty number, require exactly 11 digits starting with 1.
     */
    public static boolean isValidPhone(String phoneNumber, String placeCode) {
        if (!placeCode.equals("+86") && !placeCode.equals("0086") && !TextUtils.isEmpty(
                phoneNumber)) {
            return true;
        }
        return phoneNumber.matches("^1\\d{10}$");
    }

    public static PlaceManager getInstance() {
        return INSTANCE;
    }

    public static String formatPhoneForPlace(String value, PlaceBean place) {
        return formatPhone(value, place.getPlace_num());
    }

    public static String formatPhone(String value, String placeCode) {
        return joinPlaceAndNumber(value, placeCode);
    }

    /**
     * Smack's parseName takes the part before "@" of an XMPP address, so "0044-7700@host" gives
     * "7700". When that part is empty, the whole value is stripped instead.
     */
    static String extractNumber(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String split = StringUtils.parseName(value);
        if (split == null || "".equals(split)) {
            return PlaceManager.stripPlaceCode(value);
        }
        return PlaceManager.stripPlaceCode(split);
    }

    /**
     * Builds the stored form from the saved login name and place code; "7700" with "+44" gives
     * "0044-7700", and either one empty gives "".
     */
    public static String getLoginPhone() {
        String accountName = AccountManager.getInstance()
                .getString("loginName", "");
        String placeNumber = AccountManager.getInstance().getString("place_num", "");
        return joinPlaceAndNumber(accountName, placeNumber);
    }

    public void loadPlaces(PlacesCallback listener) {
        loadPlaces(listener, null);
    }

    /**
     * Works like dropCountryPrefix but returns "" for null.
     */
    public static String stripPlaceCode(String value) {
        if (value == null) {
            return "";
        }
        if (!value.contains(PLACE_SEPARATOR)) {
            return value;
        }
        return value.substring(value.indexOf(PLACE_SEPARATOR) + 1);
    }

    public static String getLoginName() {
        return AccountManager.getInstance().getString("loginName", "");
    }

    /**
     * Before the first successful fetch, this starts a request and shows a loading dialog when a
     * context is given. After that, it answers from memory at once, and not at all if the list is
     * empty.
     */
    public void loadPlaces(PlacesCallback listener, Context context) {
        if (!loaded) {
            ResponseCallback<ArrayList<PlaceBean>> callback = new PlaceCallback(this, listener);

            if (context != null) {
                callback.setDialog(context, context.getString(R.string.process_loading), true);
            }

            TaskExecutor.execute(callback);
            return;
        }

        if (this.places.size() != 0) {
            listener.onPlacesLoaded(this.places);
        }
    }

    /**
     * A name without "-" defaults to "+86". Names with "-" keep a leading "+" ("+44-7700" gives
     * "+44"); any other name is assumed to start with "00", which is replaced by "+" ("0044-7700"
     * gives "+44").
     */
    public static String getCountryCode(String name) {
        if (!name.contains("-")) {
            return "+86";
        } else if (name.startsWith("+")) {
            return name.substring(0, name.indexOf("-"));
        }
        return "+" + name.substring(2, name.indexOf("-"));
    }

    /**
     * Replaces the reference, and the caller's list becomes the stored list.
     */
    public synchronized void setPlaces(ArrayList<PlaceBean> value) {
        places = value;
    }

    /**
     * Falls back to a place built from the string resources when the account has none saved.
     */
    public static PlaceBean getCurrentPlace(Context context) {
        PlaceBean bean = AccountManager.getInstance()
                .getPlace();

        if (bean != null) {
            return bean;
        }

        return new PlaceBean(context.getString(R.string.lan_name), context.getString(R.string.lan_code));
    }

    public static String joinPlaceAndNumber(String phoneNumber, String placeCode) {
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(placeCode)) {
            return "";
        }

        // replace turns every "+" into "00", so "+44" becomes "0044".
        return placeCode.replace("+", "00") + PLACE_SEPARATOR + phoneNumber;
    }

    /**
     * Changes any input to the stored form, except that +86 numbers come back bare. "00447700"
     * gives "+447700", then "+44-7700", then "0044-7700". "+8613" gives "+86-13", then "13". A
     * local "7700" with place +44 gives "0044-7700". An unknown code such as "+999" gets no
     * separator and comes out as "00999".
     */
    public static String formatPhoneNumber(String value, PlaceBean place) {
        String number = value;
        if (number.startsWith("00")) {
            number = insertPlaceSeparator("+" + number.substring(2));
        } else if (number.startsWith("+")) {
            number = insertPlaceSeparator(number);
        } else {
            number = place.getPlace_num() + PLACE_SEPARATOR + number;
        }
        if (number.startsWith("+86")) {
            number = dropCountryPrefix(number);
        } else {
            number = number.replace("+", "00");
        }
        return number;
    }

    public interface PlacesCallback {

        void onPlacesLoaded(ArrayList<PlaceBean> places);
    }
}
