package data

/**
 * The click that DetectorModel.addClick stores, with its conditions.
 */
typealias ResultMapper = ClickWithConditions
