package com.valvilin.bgchangevdo.Modelclass;

import java.util.ArrayList;

/**
 * One album of the gallery: its folder (bucket) name and the paths of its pictures.
 */
public class GPBCModel_images {
    /**
     * The album's bucket name.
     */
    private String str_folder;
    /**
     * The getter and setter hand over the same list object, so changes on either side show
     * through.
     */
    private ArrayList<String> al_imagepath;

    public String getStr_folder() {
        return str_folder;
    }

    public void setStr_folder(String str_folder) {
        this.str_folder = str_folder;
    }

    public ArrayList<String> getAl_imagepath() {
        return al_imagepath;
    }

    public void setAl_imagepath(ArrayList<String> al_imagepath) {
        this.al_imagepath = al_imagepath;
    }
}
