package app.util;

import android.net.wifi.ScanResult;

import com.selrelor.redmond.model.Phone;
import com.selrelor.redmond.model.PlaceBean;

import java.util.Collections;
import java.util.List;

/**
 * Sorting of the lists shown with a letter index (contacts, places) and of Wi-Fi scan results.
 */
public class ContactUtils {

    private ContactUtils() {
    }

    /**
     * Sorts contacts by their sort letter, "@" first and "#" last.
     */
    public static void sortPhones(List<Phone> phones) {
        Collections.sort(phones, new PhoneSortComparator());
    }

    /**
     * Sorts places by their head character, "#" last.
     */
    public static void sortPlaces(List<PlaceBean> places) {
        Collections.sort(places, new PlaceComparator());
    }

    /**
     * Sorts scan results by signal strength, strongest first.
     */
    public static void sortResults(List<ScanResult> results) {
        Collections.sort(results, new ScanResultComparator());
    }
}
