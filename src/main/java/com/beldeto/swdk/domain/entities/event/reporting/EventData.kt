package com.beldeto.swdk.domain.entities.event.reporting

import com.beldeto.swdk.domain.entities.common.ListDataStruct

/**
 * Class that stores open events data.
 */
class EventData : ListDataStruct<Event>() {

    /**
     * Narrows the list to Event and starts empty, never null.
     */
    override var dataList: List<Event> = emptyList()
}
