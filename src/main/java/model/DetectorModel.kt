package model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.db.Database
import com.galmerix.autoclick.database.room.ClickScenarioDao
import data.ClickWithConditions
import data.Scenario
import screen.ScreenDetector

/**
 * Works on one scenario at a time: stores its clicks and captures the screen for it.
 */
class DetectorModel private constructor(context: Context) {
    @JvmField
    val clickRepository = ClickRepository(ClickScenarioDao(Database.getInstance(context)))

    @JvmField
    val screenDetector = ScreenDetector()

    /** False until a scenario is set. */
    @JvmField
    val initialized = MutableLiveData(false)

    private var scenario: Scenario? = null

    fun setScenario(scenario: Scenario) {
        this.scenario = scenario
        initialized.value = true
    }

    /** Puts the click into the model's scenario. */
    fun prepareClick(click: ClickWithConditions) {
        scenario?.let { click.click.scenarioId = it.id }
    }

    companion object {
        @Volatile
        @JvmField
        var instance: DetectorModel? = null

        fun attach(context: Context): DetectorModel =
            instance ?: synchronized(this) { instance ?: DetectorModel(context).also { instance = it } }
    }
}
