package unnamed

/**
 * Model side of the order screens (OrderRepository).
 */
interface OrderModel : IModel
