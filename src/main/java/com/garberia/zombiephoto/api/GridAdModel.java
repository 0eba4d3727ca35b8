/*
 * Holds the reply of the grid ad request: a success code and a list of entries, each with an id,
 * image, name and app link, filled in by Gson.
 */
package com.garberia.zombiephoto.api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GridAdModel {
    /**
     * Gson matches JSON keys by the SerializedName values; the Gson built in ApiClient does not
     * exclude fields lacking Expose, so those annotations change nothing there.
     */
    @SerializedName("success")
    @Expose
    private int Success;
    /**
     * Stays null if the reply has no categoryData key, just as Success stays 0 when success is
     * missing.
     */
    @SerializedName("categoryData")
    @Expose
    private List<CategoryData> Categorydata;

    public List<CategoryData> getCategorydata() {
        return Categorydata;
    }

    public void setCategorydata(List<CategoryData> categorydata) {
        Categorydata = categorydata;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }
    /**
     * All four fields are strings, and a missing key leaves its field null.
     */
    public static class CategoryData {

        @SerializedName("grid_Id")
        @Expose
        private String grid_Id;

        @SerializedName("Image")
        @Expose
        private String Image;

        @SerializedName("Name")
        @Expose
        private String Name;

        @SerializedName("AppUrl")
        @Expose
        private String AppUrl;

        public String getGrid_Id() {
            return grid_Id;
        }

        public void setGrid_Id(String Grid_Id) {
            this.grid_Id = Grid_Id;
        }

        public String getImage() {
            return Image;
        }

        public void setImage(String Image) {
            this.Image = Image;
        }

        public String getAppUrl() {
            return AppUrl;
        }

        public void setAppUrl(String AppUrl) {
            this.AppUrl = AppUrl;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
