package ru.sytator.mobile.sytator.api.pojo

import kotlinx.serialization.Serializable

/**
 * Uses YearDataSerializer instead of the generated serializer for this class.
 */
@Serializable(with = YearDataSerializer::class)
data class YearData(
    val months: Map<String, MonthData>
)
