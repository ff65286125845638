/*
 * Parcelable holder that lets a qtype string and a RetBean of nested Integer lists be passed
 * between Android components. The outer writeToParcel writes qtype, then hands ret to
 * RetBean.writeToParcel through writeParcelable. The Parcel constructors read the same values back
 * in the same order. RetBean stores a code, a cloud int, the GW_bt string and six dev_ lists, each
 * of them a list of Integer lists. The Parcel framework uses the two CREATOR fields to rebuild
 * each class.
 */
package com.zennolor.BleLight.comm.request.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GetDevListEntity implements Parcelable {
    /**
     * Required static CREATOR: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of nulls of the given size.
     */
    public static final Creator<GetDevListEntity> CREATOR = new Creator<GetDevListEntity>() {
        @Override
        public GetDevListEntity createFromParcel(Parcel in) {
            return new GetDevListEntity(in);
        }

        @Override
        public GetDevListEntity[] newArray(int size) {
            return new GetDevListEntity[size];
        }
    };
    private String qtype;
    private RetBean ret;

    /**
     * Reads back exactly what writeToParcel writes, which is qtype then ret. A field added to one
     * side must be added at the same position on the other.
     */
    protected GetDevListEntity(Parcel in) {
        qtype = in.readString();
        // writeParcelable stores the class name, so reading the value back needs a class loader
        // that can find RetBean; a null ret round-trips as null.
        ret = in.readParcelable(RetBean.class.getClassLoader());
    }

    public String getQtype() {
        return qtype;
    }

    public RetBean getRet() {
        return ret;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public void setRet(RetBean ret) {
        this.ret = ret;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qtype);
        // flags is passed unchanged to the nested write.
        dest.writeParcelable(ret, flags);
    }

    public static class RetBean implements Parcelable {

        /**
         * Uses the same CREATOR pattern as the outer class; readParcelable calls it when it
         * rebuilds ret.
         */
        public static final Creator<RetBean> CREATOR = new Creator<RetBean>() {
            @Override
            public RetBean createFromParcel(Parcel in) {
                return new RetBean(in);
            }

            @Override
            public RetBean[] newArray(int size) {
                return new RetBean[size];
            }
        };
        private int code;
        private int cloud;
        private List<List<Integer>> dev_cu;
        private List<List<Integer>> dev_l;
        private List<List<Integer>> dev_pa;
        private List<List<Integer>> dev_rs;
        private List<List<Integer>> dev_ru;
        private String GW_bt;
        private List<List<Integer>> dev_ss;

        /**
         * A Parcel carries no field names. Reads must follow the write order in writeToParcel,
         * or values are silently swapped.
         */
        protected RetBean(Parcel in) {
            code = in.readInt();
            cloud = in.readInt();
            // GW_bt is read third because it is written third, even though it is declared after
            // dev_ru; the order of the field declarations plays no part.
            GW_bt = in.readString();
            // readArrayList returns an ArrayList whose inner lists come back as ArrayLists of
            // Integer, and a list written as null reads back as null.
            dev_cu = in.readArrayList(RetBean.class.getClassLoader());
            dev_l = in.readArrayList(RetBean.class.getClassLoader());
            dev_pa = in.readArrayList(RetBean.class.getClassLoader());
            dev_rs = in.readArrayList(RetBean.class.getClassLoader());
            dev_ru = in.readArrayList(RetBean.class.getClassLoader());
            dev_ss = in.readArrayList(RetBean.class.getClassLoader());
        }

        public int getCloud() {
            return cloud;
        }

        public int getCode() {
            return code;
        }

        public List<List<Integer>> getDev_cu() {
            return dev_cu;
        }

        public List<List<Integer>> getDev_l() {
            return dev_l;
        }

        public List<List<Integer>> getDev_pa() {
            return dev_pa;
        }

        public List<List<Integer>> getDev_rs() {
            return dev_rs;
        }

        public List<List<Integer>> getDev_ru() {
            return dev_ru;
        }

        public List<List<Integer>> getDev_ss() {
            return dev_ss;
        }

        public String getGW_bt() {
            return GW_bt;
        }

        public void setCloud(int cloud) {
            this.cloud = cloud;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDev_cu(List<List<Integer>> dev_cu) {
            this.dev_cu = dev_cu;
        }

        public void setDev_l(List<List<Integer>> dev_l) {
            this.dev_l = dev_l;
        }

        public void setDev_pa(List<List<Integer>> dev_pa) {
            this.dev_pa = dev_pa;
        }

        public void setDev_rs(List<List<Integer>> dev_rs) {
            this.dev_rs = dev_rs;
        }

        public void setDev_ru(List<List<Integer>> dev_ru) {
            this.dev_ru = dev_ru;
        }

        public void setDev_ss(List<List<Integer>> dev_ss) {
            this.dev_ss = dev_ss;
        }

        public void setGW_bt(String GW_bt) {
            this.GW_bt = GW_bt;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Example: if a new int were written right after cloud, the constructor would have to
            // read it right after cloud too, otherwise readString for GW_bt would consume that
            // int's bytes.
            dest.writeInt(code);
            dest.writeInt(cloud);
            dest.writeString(GW_bt);
            // writeList writes each inner list as a value, so its Integer elements survive the
            // round trip.
            dest.writeList(dev_cu);
            dest.writeList(dev_l);
            dest.writeList(dev_pa);
            dest.writeList(dev_rs);
            dest.writeList(dev_ru);
            dest.writeList(dev_ss);
        }

    }
}
