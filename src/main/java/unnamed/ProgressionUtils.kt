package unnamed

/**
 * Calculates the modulo of the given [number] and [modulus]. Returns a non-negative value for positive modulus.
 */
private fun mod(number: Int, modulus: Int): Int {
    val mod = number % modulus
    // The Kotlin % operator keeps the sign of the dividend, so a negative remainder is shifted up.
    // For example, -7 mod 3 gives -1, which becomes 2.
    return if (mod >= 0) mod else mod + modulus
}

/** Calculates `(a - b)` modulo [c]. Returns a non-negative value for positive modulus. */
private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    // Reduces each operand first so the subtraction cannot overflow. For example, (10 - 1) mod 4:
    // 2 - 1 = 1.
    return mod(mod(a, c) - mod(b, c), c)
}

/**
 * Ensures that given bounds describe proper progression range.
 *
 * If [step] is positive then last element of progression is the greatest value that is less than or equal to [end]
 * and satisfies the condition (last - [start]) % [step] == 0,
 * If [step] is negative then last element of progression is the smallest value that is greater than or equal to [end]
 * and satisfies the condition (last - [start]) % [step] == 0.
 *
 * @param start first element
 * @param end ending bound for progression
 * @param step increment, or difference of successive elements in the progression
 * @return the final value of progression
 */
internal fun getProgressionLast(start: Int, end: Int, step: Int): Int =
    when {
        // For example, start 1, end 10, step 4: (10 - 1) mod 4 = 1, so last = 9. If start >= end,
        // end is returned unchanged.
        step > 0 -> if (start < end) end - differenceModulo(end, start, step) else end
        // For example, start 10, end 1, step -4: (10 - 1) mod 4 = 1, so last = 2.
        step < 0 -> if (start > end) end + differenceModulo(start, end, -step) else end
        else -> throw IllegalArgumentException("Step is zero.")
    }

/**
 * Calculates the modulo of the given [number] and [modulus]. Returns a non-negative value for positive modulus.
 */
private fun mod(number: Long, modulus: Long): Long {
    val mod = number % modulus
    // Same sign correction as the Int version, for Long values.
    return if (mod >= 0) mod else mod + modulus
}

/** Calculates `(a - b)` modulo [c]. Returns a non-negative value for positive modulus. */
private fun differenceModulo(a: Long, b: Long, c: Long): Long {
    // Reduces each operand first so the subtraction cannot overflow.
    return mod(mod(a, c) - mod(b, c), c)
}

/**
 * Ensures that given bounds describe proper progression range.
 *
 * If [step] is positive then last element of progression is the greatest value that is less than or equal to [end]
 * and satisfies the condition (last - [start]) % [step] == 0,
 * If [step] is negative then last element of progression is the smallest value that is greater than or equal to [end]
 * and satisfies the condition (last - [start]) % [step] == 0.
 *
 * @param start first element
 * @param end ending bound for progression
 * @param step increment, or difference of successive elements in the progression
 * @return the final value of progression
 */
internal fun getProgressionLast(start: Long, end: Long, step: Long): Long =
    when {
        // This is the Long form of the Int rule. With step 3 from 0 to 10, last = 10 - 1 = 9.
        step > 0 -> if (start < end) end - differenceModulo(end, start, step) else end
        // -step is positive here, so the modulo is non-negative and last stays at or above end.
        step < 0 -> if (start > end) end + differenceModulo(start, end, -step) else end
        else -> throw IllegalArgumentException("Step is zero.")
    }
