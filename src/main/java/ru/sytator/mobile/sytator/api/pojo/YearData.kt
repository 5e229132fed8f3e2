package ru.sytator.mobile.sytator.api.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Uses YearDataSerializer instead of the generated serializer for this class.
 */
@Serializable(with = YearDataSerializer::class)
data class YearData(
    val months: Map<String, MonthData>
)

/**
 * Recorded hours of one month: day of month -> hours of that day.
 */
data class MonthData(
    val days: Map<String, List<Int>>
)

/**
 * Reads and writes YearData as the plain JSON object the server sends:
 * {"yyyy-MM": {"d": [hours]}}.
 */
object YearDataSerializer : KSerializer<YearData> {
    private val delegate = MapSerializer(String.serializer(), MapSerializer(String.serializer(), ListSerializer(Int.serializer())))

    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun serialize(encoder: Encoder, value: YearData) {
        encoder.encodeSerializableValue(delegate, value.months.mapValues { it.value.days })
    }

    override fun deserialize(decoder: Decoder): YearData {
        return YearData(decoder.decodeSerializableValue(delegate).mapValues { MonthData(it.value) })
    }
}
