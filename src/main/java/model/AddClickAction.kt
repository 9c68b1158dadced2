package model

import data.ResultMapper

/**
 * Suspends while the repository stores the click.
 */
suspend fun DetectorModel.addClick(click: ResultMapper) {
    // Let the model handle the click first, then hand it to the repository.
    this.prepareClick(click)
    this.clickRepository.addClick(click)
}
