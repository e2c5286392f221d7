/*
 * Turns a scanned code into a stored medicine. fetchData asks the network client about the code,
 * checks the result, and then does one of three things: reports an entry that already exists,
 * saves a new record built by mapMedicine, or shows an error. Each outcome is emitted on one state
 * flow that observers read. getImage may download the first image to app-private storage for the
 * new record. Error falls back to Default on its own after a delay; Success, Duplicate and
 * NoNetwork stay until setDefault is called.
 */
package ru.cyvolor.homemedkit.models.viewModels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import ru.cyvolor.homemedkit.HomeMeds
import ru.cyvolor.homemedkit.data.dao.MedicineDAO
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.data.dto.Technical
import ru.cyvolor.homemedkit.helpers.Preferences
import ru.cyvolor.homemedkit.models.events.Response
import ru.cyvolor.homemedkit.network.Network
import ru.cyvolor.homemedkit.network.models.MainModel

class ScannerViewModel : ViewModel() {

    private val dao: MedicineDAO = HomeMeds.database.medicineDAO()

    private val _response = MutableStateFlow<Response>(Response.Default)
    val response: StateFlow<Response> = _response.asStateFlow()

    fun fetchData(context: Context, code: String) {
        // Network and database work runs on the IO dispatcher. Loading is emitted before the
        // request so observers can show progress.
        viewModelScope.launch(Dispatchers.IO) {
            _response.emit(Response.Loading)
            try {
                when (val data = Network.client.requestData(code)) {
                    is MainModel -> {
                        // A reply is saved only if it is in the "drugs" category, its code was
                        // found and it passed the check; anything else goes to the timed error
                        // state.
                        if (data.category != "drugs" || !data.codeFounded || !data.checkResult) throwError()
                        else {
                            val loadedIDs = dao.getAllCis()
                            // If the code is already stored, the existing row id is reported as
                            // Duplicate instead of inserting a second copy.
                            if (loadedIDs.contains(code))
                                _response.emit(Response.Duplicate(dao.getIdByCis(code)))
                            else
                                _response.emit(Response.Success(dao.add(mapMedicine(data, context))))
                        }
                    }
                }
            } catch (e: Throwable) {
                // On failure, still report a medicine that is already stored
                val loadedIDs = dao.getAllCis()
                if (loadedIDs.contains(code))
                    _response.emit(Response.Duplicate(dao.getIdByCis(code)))
                else
                    _response.emit(Response.NoNetwork(code))
            }
        }
    }

    /**
     * Runs as a separate coroutine, so fetchData does not wait out the 2.5 second error display.
     */
    private fun throwError(): Job = viewModelScope.launch {
        _response.emit(Response.Error)
        delay(2500)
        _response.emit(Response.Default)
    }

    fun setDefault(): Job = viewModelScope.launch { _response.emit(Response.Default) }

    private suspend fun mapMedicine(
        mainModel: MainModel,
        context: Context
    ): Medicine {
        val cis = mainModel.cis
        val title = mainModel.drugsData.prodDescLabel
        val expireDate = mainModel.drugsData.expireDate
        val shape = mainModel.drugsData.foiv.prodFormNormName
        val destination = mainModel.drugsData.foiv.prodDNormName ?: ""
        // Quantity is the product of both pack factors, so "10" and "3" give 30.0. A missing or
        // unparsable second factor counts as 1.0, and a missing first factor gives 0.0.
        val quantity = mainModel.drugsData.foiv.prodPack1Size?.let {
            val primary = it.toDouble()
            val secondary = mainModel.drugsData.foiv.prodPack12?.toDoubleOrNull() ?: 1.0
            primary * secondary
        } ?: 0.0
        val desc = mainModel.drugsData.vidalData.phKinetics ?: ""
        val image = getImage(context, mainModel.drugsData.vidalData.images)
        val technical = Technical(
            firebaseUpdate = true,
            notificationsNeeded = true
        )

        return Medicine(
            cis = cis,
            productName = title,
            expDate = expireDate,
            prodFormNormName = shape,
            phKinetics = desc,
            prodDNormName = destination,
            prodAmount = quantity,
            image = image,
            technical = technical
        )
    }

    private suspend fun getImage(context: Context, url: List<String>?): String {
        // An empty string means the record has no image; it is returned when there are no URLs or
        // downloading is turned off in Preferences.
        if (url.isNullOrEmpty() || !Preferences.downloadNeeded) return ""
        var response: ResponseBody
        try {
            // A response that is not successful or has a null body also gives "".
            response = Network.client.getImage(url.first()).run {
                if (isSuccessful) body()
                else return ""
            } ?: return ""
        } catch (e: Throwable) {
            return ""
        }
        try {
            // A URL ending in "abc.jpg" is saved as file "abc". MODE_PRIVATE replaces any file
            // with that name, and the same name goes into the record's image field.
            val filename = url.first().substringAfterLast("/").substringBefore(".")
            context.openFileOutput(filename, Context.MODE_PRIVATE).use {
                it.write(response.bytes())
            }
            return filename
        } catch (e: Throwable) {
            return ""
        }
    }

}
