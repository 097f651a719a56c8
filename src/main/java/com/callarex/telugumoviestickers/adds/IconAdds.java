/*
 * Gson model for a list of promoted apps: a version string plus a list of Data entries, each with
 * a name, an image reference and a package name that the adapters turn into store links.
 */
package com.callarex.telugumoviestickers.adds;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IconAdds {
    /**
     * These fields have no annotations, so Gson maps them by field name to the JSON keys data and
     * version.
     */
    private List<Data> data;
    private String version;

    public List<Data> getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public class Data {
        @SerializedName("name")
        private String name;
        @SerializedName("image")
        private String image;
        /**
         * The JSON key package_name is read back through getPackageee and written through
         * setPackage.
         */
        @SerializedName("package_name")
        private String package_name;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPackageee() {
            return package_name;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPackage(String packag) {
            this.package_name = packag;
        }
    }
}
