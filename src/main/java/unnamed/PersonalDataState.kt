package unnamed

import com.elvera.ioniq.model.spraytutorial.PersonalData

class PersonalDataState(
        val data: PersonalData
) : TutorialState() {
    /** The name the start session screen reads the data by. */
    val personalData: PersonalData get() = data

    override fun equals(other: Any?): Boolean = this === other || other is PersonalDataState && data == other.data
    override fun hashCode(): Int = data.hashCode()
    /**
     * Uses the label ShowPersonalData rather than the class name; equality and hash depend only on
     * data.
     */
    override fun toString(): String = "ShowPersonalData(data=$data)"
}
