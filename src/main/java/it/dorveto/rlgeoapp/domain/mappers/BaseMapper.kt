package it.dorveto.rlgeoapp.domain.mappers

/**
 * Base class for all Mapper. It define all operation to/from DTO
 *
 * @param T DTO class to map from
 * @param E Model class to map to
 *
 * @property mapFrom method to map from a DTO to a model object
 */
abstract class BaseMapper<T, E> {

    /**
     * Single-item mapping; subclasses choose how null DTO fields become model defaults.
     */
    abstract fun mapFrom(from: T): E

    /**
     * List form of mapFrom, kept separate so a mapper may drop items.
     */
    abstract fun mapFrom(from: List<T>): List<E>

}
