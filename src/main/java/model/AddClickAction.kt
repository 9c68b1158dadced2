package model

import data.ClickWithConditions

/**
 * Suspends while the repository stores the click.
 */
suspend fun DetectorModel.addClick(click: ClickWithConditions) {
    // Let the model handle the click first, then hand it to the repository.
    this.prepareClick(click)
    this.clickRepository.addClick(click)
}
