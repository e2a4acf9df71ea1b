CREATE TABLE IF NOT EXISTS preferences (
	user_id BIGINT NOT NULL,
	item_id BIGINT NOT NULL,
	preference DOUBLE PRECISION NOT NULL,
	PRIMARY KEY (user_id, item_id)
);
