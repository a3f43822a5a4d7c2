# No Gemfile: the gems come from the system (Debian's ruby-railties).
