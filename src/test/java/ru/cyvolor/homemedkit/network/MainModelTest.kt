/*
 * Checks how Moshi maps a check-service reply onto MainModel and its nested drugsData, foiv and
 * vidalData objects. It also checks that a reply missing codeFounded is rejected.
 */
package ru.cyvolor.homemedkit.network

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.cyvolor.homemedkit.network.models.MainModel

class MainModelTest {
    /**
     * KotlinJsonAdapterFactory builds MainModel through its Kotlin constructor by reflection.
     * Required properties missing from the JSON therefore make parsing fail.
     */
    private val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(MainModel::class.java)

    @Test
    fun replyParsesIntoTheFieldsMapMedicineReads() {
        val model = adapter.fromJson(
            """{"codeFounded":true,"checkResult":true,"category":"drugs","cis":"0104","drugsData":{
              "prodDescLabel":"Ibuprofen","expireDate":1893456000000,
              "foiv":{"prodFormNormName":"TABLETS","prodDNormName":"200 mg","prodPack1Size":10,"prodPack12":"3"},
              "vidalData":{"phKinetics":"Absorbed quickly","images":["img/ibu.png"]}}}"""
        )!!

        assertEquals("0104", model.cis)
        with(model.drugsData) {
            assertEquals("Ibuprofen", prodDescLabel)
            assertEquals(1893456000000L, expireDate)
            assertEquals("TABLETS", foiv.prodFormNormName)
            assertEquals("200 mg", foiv.prodDNormName)
            assertEquals(10, foiv.prodPack1Size)
            // prodPack12 arrives as a string while prodPack1Size is a number, and each keeps its
            // JSON type.
            assertEquals("3", foiv.prodPack12)
            assertEquals("Absorbed quickly", vidalData.phKinetics)
            assertEquals(listOf("img/ibu.png"), vidalData.images)
        }
    }

    /**
     * Without codeFounded, the adapter throws JsonDataException rather than filling in a value.
     */
    @Test(expected = JsonDataException::class)
    fun replyWithoutCodeFoundedFailsToParse() {
        adapter.fromJson("""{"checkResult":true,"category":"drugs"}""")
    }
}
