/*
 * Displays service provider rows, each an operator logo and a name, in a Spinner both closed and
 * in its drop-down, and finds spinner items by their text. getView builds every row from the list
 * given to the first constructor, inflating the layout id held in groupid and picking a logo
 * drawable from the provider's string id. getDropDownView reuses getView. The two helper methods
 * read from whatever Spinner is passed in rather than from this adapter's own state. The second
 * constructor sets no list, inflater or layout, so only the first one prepares what getView reads.
 */
package com.b2b.mahaveer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.b2b.mahaveer.Model.ServiceProviderModel;
import com.b2b.mahaveer.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends ArrayAdapter<ServiceProviderModel> {
    /**
     * Same list object handed to ArrayAdapter, so the items the spinner counts are the ones
     * getView reads by position.
     */
    List<ServiceProviderModel> list;

    LayoutInflater inflater;
    /**
     * Row layout inflated for every item; the constructor's id argument goes only to ArrayAdapter.
     */
    int groupid;
    Context context;
    View itemView;
    /**
     * pos and itemView are overwritten by each getView call and hold only the last row built.
     */
    int pos;


    public SpinnerAdapter(Context context, int groupid, int id, ArrayList<ServiceProviderModel> list) {
        super(context, id, list);
        this.list = list;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.groupid = groupid;
    }

    /**
     * Only passes the resource id on; list, inflater and groupid stay unset here.
     */
    public SpinnerAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        pos = position;

        // A new row is inflated on each call; convertView is passed in but not read.
        itemView = inflater.inflate(groupid, parent, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.img);

        int logoId;
        // The id must not be null, since a switch on a null String throws NullPointerException.
        String providerId = list.get(position).getID();

        // Operator logo for the service provider id
        switch (providerId) {
            case "1":
                logoId = R.drawable.airtel;
                break;
            case "2":
                logoId = R.drawable.vodafone;
                break;
            case "3":
                logoId = R.drawable.aircel;
                break;
            case "4":
                logoId = R.drawable.reliancegsm;
                break;
            case "5":
                logoId = R.drawable.bsnl;
                break;
            case "6":
                logoId = R.drawable.bsnl;
                break;
            case "7":
                logoId = R.drawable.tatadocomo;
                break;
            case "8":
                logoId = R.drawable.tatadocomo;
                break;
            case "9":
                logoId = R.drawable.mts;
                break;
            case "10":
                logoId = R.drawable.idea;
                break;
            case "11":
                logoId = R.drawable.sundirect_dth;
                break;
            case "12":
                logoId = R.drawable.tatasky_dth;
                break;
            case "13":
                logoId = R.drawable.airtel_dth;
                break;
            case "14":
                logoId = R.drawable.dishtv_dth;
                break;
            case "15":
                logoId = R.drawable.videocon_dth;
                break;
            case "16":
                logoId = R.drawable.reliance_dth;
                break;
            case "17":
                logoId = R.drawable.reliancecdma;
                break;
            case "18":
                logoId = R.drawable.tataindicom;
                break;
            case "19":
                logoId = R.drawable.loop;
                break;
            case "20":
                logoId = R.drawable.virgingsm;
                break;
            case "21":
                logoId = R.drawable.virgincdma;
                break;
            case "22":
                logoId = R.drawable.unior;
                break;
            case "23":
                logoId = R.drawable.videocon;
                break;
            case "24":
                logoId = R.drawable.videocon;
                break;
            case "25":
                logoId = R.drawable.unior;
                break;
            case "26":
                logoId = R.drawable.mtnl;
                break;
            case "27":
                logoId = R.drawable.jio;
                break;
            case "28":
                logoId = R.drawable.airtel_postpaid;
                break;
            case "29":
                logoId = R.drawable.bsnl_postpaid;
                break;
            case "30":
                logoId = R.drawable.vodafone_postpaid;
                break;
            case "31":
                logoId = R.drawable.idea_postpaid;
                break;
            case "32":
                logoId = R.drawable.tataindicom_postpaid;
                break;
            case "33":
                logoId = R.drawable.docomo_postpaid;
                break;
            case "34":
                logoId = R.drawable.loop;
                break;
            case "35":
                logoId = R.drawable.reliance_postpaid;
                break;
            case "36":
                logoId = R.drawable.aircel_postpaid;
                break;
            case "37":
                logoId = R.drawable.mts_postpaid;
                break;
            // Ids outside "1" to "37", including other spellings such as "01", get the default
            // image; several ids share one drawable, e.g. "5" and "6".
            default:
                logoId = R.drawable.defaultimg;
        }
        imageView.setImageResource(logoId);

        TextView textView = (TextView) itemView.findViewById(R.id.txt);
        textView.setText(list.get(position).getName());

        return itemView;

    }

    /**
     * Drop-down entries use the same row, logo and name, as the closed spinner.
     */
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * Returns the name of the operator selected in the Spinner passed.
     */
    public String getCountSpinner(Spinner name) {
        // Needs a selected item of type ServiceProviderModel: with no selection the cast yields
        // null and getName throws, and any other item type throws ClassCastException.
        return ((ServiceProviderModel) name.getSelectedItem()).getName();
    }

    /**
     * Scans the spinner's items in order and returns the first whose toString matches myString
     * ignoring case; e.g. items "Abc", "xyz" and myString "XYZ" give 1. With no match it returns
     * 0, the same as a match on the first item.
     */
    public int getIndex(Spinner spinner, String myString) {
        int index = 0;
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString()
                    .equalsIgnoreCase(myString)) {
                index = i;
                break;
            }
        }

        return index;
    }
}
