package it.qualebex.qualebex.core.models;

import it.qualebex.qualebex.core.models.homeitems.BlockItemNews;

/**
 * Identifies a content item: its id together with the domain (site) it belongs to.
 */
public class ContentId {

	private final String id;
	private final String domain;

	public ContentId(String id, String domain) {
		this.id = id;
		this.domain = domain;
	}

	public ContentId(BlockItemNews item) {
		this(item.getContent().getId(), item.getContent().getBaseUrl());
	}

	public String getId() {
		return id;
	}

	public String getDomain() {
		return domain;
	}
}
