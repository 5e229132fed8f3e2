/*
 * Carries one tariff's details and lets it pass between Android components as a Parcelable. The
 * SerializedName keys tell Gson which JSON fields fill each property. writeToParcel writes every
 * property in a fixed order, and Creator.createFromParcel reads them back in exactly that order,
 * so adding, removing or reordering a property means changing both methods together. The nullable
 * Int list is written as a presence flag, followed by its size and items when present.
 */
package ru.sytator.mobile.sytator.api.pojo

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TariffDetail(
    @SerializedName("tariff_id") var tariffId: String? = null,
    @SerializedName("activeu") var activeu: String? = null,
    @SerializedName("extra_limit_cost") var extraLimitCost: String = "0",
    @SerializedName("tariff_dvr_limit") var tariffDvrLimit: String = "0",
    @SerializedName("bitrate_max") var bitrateMax: String? = null,
    @SerializedName("bitrate_a_max") var bitrateAMax: Int = 0,
    @SerializedName("tariff_name") var tariffName: String? = null,
    @SerializedName("tariff_cost") var tariffCost: String = "0",
    @SerializedName("tariff_length") var tariffLength: Int = 0,
    @SerializedName("tariff_cost_length") var tariffCostLength: String? = null,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("tariff_desc") var tariffDesc: String? = null,
    @SerializedName("broascast_available") var broascastAvailable: Int = 0,
    @SerializedName("extra_limit_values") var extraLimitValues: List<Int>? = null
) : Parcelable {
        companion object {
            /**
             * JvmField exposes CREATOR as a static Java field named CREATOR, which is where the
             * Android parcel machinery looks for the factory.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<TariffDetail> = Creator()
        }

        /**
         * Zero means the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Each write here pairs with the read at the same position in createFromParcel, and Ints
         * and Strings must stay in matching slots.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(tariffId)
            dest.writeString(activeu)
            dest.writeString(extraLimitCost)
            dest.writeString(tariffDvrLimit)
            dest.writeString(bitrateMax)
            dest.writeInt(bitrateAMax)
            dest.writeString(tariffName)
            dest.writeString(tariffCost)
            dest.writeInt(tariffLength)
            dest.writeString(tariffCostLength)
            dest.writeString(currency)
            dest.writeString(tariffDesc)
            dest.writeInt(broascastAvailable)
            // The list is written as flag, size, items: null writes 0, while [5, 10] writes 1, 2,
            // 5, 10.
            if (extraLimitValues == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeInt(extraLimitValues!!.size)
                for (item in extraLimitValues!!) {
                    dest.writeInt(item)
                }
            }
        }

        class Creator : Parcelable.Creator<TariffDetail> {
            override fun createFromParcel(parcel: Parcel): TariffDetail {
                val tariffId = parcel.readString()
                val activeu = parcel.readString()
                // These three Strings come from non-null properties, so their slots were written
                // with a value and the !! below relies on that.
                val extraLimitCost = parcel.readString()
                val tariffDvrLimit = parcel.readString()
                val bitrateMax = parcel.readString()
                val bitrateAMax = parcel.readInt()
                val tariffName = parcel.readString()
                val tariffCost = parcel.readString()
                val tariffLength = parcel.readInt()
                val tariffCostLength = parcel.readString()
                val currency = parcel.readString()
                val tariffDesc = parcel.readString()
                val broascastAvailable = parcel.readInt()
                // A leading 0 marks a null list, otherwise the size and the items follow
                val extraLimitValues: ArrayList<Int>?
                if (parcel.readInt() == 0) {
                    extraLimitValues = null
                } else {
                    // After a flag of 1 the next Int is the count, and the loop reads exactly that
                    // many items.
                    val size = parcel.readInt()
                    extraLimitValues = ArrayList(size)
                    var index = 0
                    while (index != size) {
                        extraLimitValues.add(parcel.readInt())
                        index++
                    }
                }
                return TariffDetail(
                    tariffId,
                    activeu,
                    extraLimitCost!!,
                    tariffDvrLimit!!,
                    bitrateMax,
                    bitrateAMax,
                    tariffName,
                    tariffCost!!,
                    tariffLength,
                    tariffCostLength,
                    currency,
                    tariffDesc,
                    broascastAvailable,
                    extraLimitValues
                )
            }

            /**
             * Used when a typed array of this class has to be created, for example while reading
             * an array of TariffDetail from a parcel.
             */
            override fun newArray(size: Int): Array<TariffDetail?> {
                return arrayOfNulls(size)
            }
        }

}
